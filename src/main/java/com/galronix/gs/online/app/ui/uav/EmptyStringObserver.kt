/*
 * An Observer of nullable strings that ignores every value.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.Observer

object EmptyStringObserver : Observer<String?> {
    override fun onChanged(value: String?) {

    }
}
