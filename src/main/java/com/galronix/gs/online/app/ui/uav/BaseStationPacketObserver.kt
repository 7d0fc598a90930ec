/*
 * Handles the packet from the first connectQX call. A non-null packet and the fragment's parent
 * FragmentManager go to hanldeErrorCode. Its block starts a second connectQX and observes that
 * with PairedErrorCodeConnectObserver.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.Observer
import app.uav.basestation.util.hanldeErrorCode
import com.galronix.gs.online.lib.protocol.packet.baseStation.BaseStationInfoPacket
import timber.log.Timber
class BaseStationPacketObserver(
    private val action: DgpsConnectAction
) : Observer<BaseStationInfoPacket?> {

    override fun onChanged(packet: BaseStationInfoPacket?) {
        Timber.i("uav manager list paired to connect qx success")
        // A null packet skips hanldeErrorCode, so no second connect is started.
        packet?.hanldeErrorCode(action.fragment.parentFragmentManager) {
            Timber.i("uav manager list paired hanldeErrorCode to connect qx")
            action.fragment.baseStationViewModel
                .connectQX()
                .observe(action.fragment.viewLifecycleOwner, PairedErrorCodeConnectObserver)
        }
    }
}
