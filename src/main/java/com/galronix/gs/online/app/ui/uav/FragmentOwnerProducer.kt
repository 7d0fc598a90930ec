/*
 * Wraps one fixed fragment as a producer function that returns the same instance on every call.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
