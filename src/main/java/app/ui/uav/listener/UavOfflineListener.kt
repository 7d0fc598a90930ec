/*
 * Tracks a UAV's link state on each suspended update. While the link is online, it resends a pair
 * request unless offline mode is on, and it toasts only when the link returns. While the link is
 * offline, it toasts and cancels pending speech on every update.
 */
package app.ui.uav.listener

import app.offline.OfflineManager
import com.galronix.gs.online.app.R
import app.global.toastResource
import app.tts.TtsManager
import com.galronix.gs.online.lib.protocol.packet.BasePacket
import com.galronix.gs.online.lib.protocol.packet.pair.PairRequestPacketImpl
import uav.control.UavController
import uav.control.UavStatus
import app.uav.operation.UavSuspendListener

class UavOfflineListener : UavSuspendListener {
    /**
     * Starts as true, so the first online update raises no toast.
     */
    private var online = true

    override suspend fun onSuspendUpdate(uav: UavController) {
        if (uav.isOnline()) {
            // Send a pair request unless in offline mode
            if (!OfflineManager.isOfflineMode) sendPairRequest(uav.uavClientProperty)

            // Android 通讯正常
            // Android communication is fine
            if (!online) toastResource(R.string.uav_online)
            online = true
        } else {
            // UAV offline
            online = false
            // Repeats on every offline update, because only the online branch checks the previous
            // state.
            toastResource(R.string.uav_offline)
            TtsManager.cancelAll()
        }
    }

    /**
     * Sends a pair request packet for the given UAV.
     */
    suspend fun sendPairRequest(uavStatus: UavStatus) {
        val pairRequestPacket: BasePacket = PairRequestPacketImpl()
        pairRequestPacket.messageType = 10000
        // The topic device code must be numeric, or toInt throws NumberFormatException.
        pairRequestPacket.uavId = uavStatus.getTopicDeviceCode().toInt()
        uavStatus.sendMessage(pairRequestPacket)
    }
}
