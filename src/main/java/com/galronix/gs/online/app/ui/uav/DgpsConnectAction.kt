/*
 * When invoked, reads DGPS_MODE from the private "DGPS" preferences. Only mode 3 starts connectQX,
 * observed by BaseStationPacketObserver for the fragment's view lifecycle.
 */
package com.galronix.gs.online.app.ui.uav

import android.content.Context
import timber.log.Timber
class DgpsConnectAction(
    val fragment: UavManagerFragment
) : () -> Unit {

    override fun invoke() {
        val dgps = fragment.context?.getSharedPreferences("DGPS", Context.MODE_PRIVATE)
        // DGPS mode 3: connect through QX
        if (dgps?.getInt("DGPS_MODE", 2) == 3) {
            Timber.i("uav manager list paired to connect qx")
            fragment.baseStationViewModel
                .connectQX()
                .observe(fragment.viewLifecycleOwner, BaseStationPacketObserver(this))
        }
    }
}
