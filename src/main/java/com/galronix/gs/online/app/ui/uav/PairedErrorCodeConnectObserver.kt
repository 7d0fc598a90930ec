/*
 * Last observer in the QX connect chain, used by BaseStationPacketObserver. It only logs and
 * ignores the packet, null or not.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.Observer
import com.galronix.gs.online.lib.protocol.packet.baseStation.BaseStationInfoPacket
import timber.log.Timber
object PairedErrorCodeConnectObserver : Observer<BaseStationInfoPacket?> {
    override fun onChanged(packet: BaseStationInfoPacket?) {
        Timber.i("uav manager list paired hanldeErrorCode to connect qx success")
    }
}
