/*
 * Keeps the latest base station fields for one UAV. update copies them from each packet, calls the
 * optional listener synchronously, and then pushes this same object into a replaying flow that
 * subscribeBaseStationInfo exposes as LiveData.
 */
package app.uav.basestation

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import com.galronix.gs.online.lib.protocol.packet.baseStation.BaseStationInfoPacket
import uav.control.UavDevice
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Base station information from the UAV
 */
class UavBaseStationInfo(private val uav: UavDevice) {

    var baseStationMode = 0
        private set

    var baseStationId = 0
        private set

    var connectionStatus = 0
        private set

    var errorCode = 0
        private set

    var listener: BaseStationListener? = null

    /**
     * Replay 1 gives each new observer the last update at once. Because the mutable instance
     * itself is emitted, observers read the current fields, not a snapshot of each packet.
     */
    private val updates = MutableSharedFlow<UavBaseStationInfo>(1, 10)

    /**
     * Update base station info when receive the packet
     */
    fun update(packet: BaseStationInfoPacket) {
        baseStationMode = packet.baseStationMode
        baseStationId = packet.baseStationId
        connectionStatus = packet.connectionStatus
        errorCode = packet.errorCode

        // trigger the update anyway
        listener?.onBaseStationInfoChanged(uav, this)

        updates.tryEmit(this)
    }

    /**
     * Observe updates
     */
    fun subscribeBaseStationInfo(): LiveData<UavBaseStationInfo> = liveData {
        emitSource(updates.asLiveData())
    }
}
