/*
 * Tracks the fault codes reported by one UAV and tells a listener and LiveData observers about
 * them. Each report replaces currentCodes, while faultCodes keeps the previous list so hasChanged
 * can compare the two.
 */
package app.uav.operation

import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import uav.control.UavDevice
import com.galronix.gs.online.lib.protocol.packet.FaultCodePacket
import com.galronix.lib.unicom.protocol.packet.dev.DeviceFaultReport
import kotlinx.coroutines.flow.MutableSharedFlow

class UavFaultCode(val uav: UavDevice) {

    var currentCodes = arrayListOf<String>()
    var faultCodes: ArrayList<String>? = null
    private val changes = MutableSharedFlow<UavFaultCode>(1, 100)
    var listener: UavFaultCodeListener? = null

    fun observe() = liveData {
        emitSource(changes.asLiveData())
    }

    /**
     * Emits and calls the listener only when the codes differ from the last report.
     */
    fun update(deviceFaultReport: DeviceFaultReport) {
        currentCodes = deviceFaultReport.getErrorCodes()
        if (hasChanged()) {
            changes.tryEmit(this)
            listener?.onUpdate(uav, this)
        }
        // Set after the comparison, so the next call compares against this report; moving it
        // earlier would make hasChanged always false.
        faultCodes = currentCodes

    }

    /**
     * Emits and notifies on every packet, changed or not, and still records the codes for later
     * comparison.
     */
    fun updateFromPacket(deviceFaultReport: FaultCodePacket) {
        currentCodes = deviceFaultReport.getErrorCodes()
        changes.tryEmit(this)
        listener?.onUpdate(uav,this)
        faultCodes = currentCodes

    }

    // true unless the previous codes hold the same number of entries and contain all current ones
    fun hasChanged(): Boolean {
        // E.g. previous [A, B] and current [B, A]: same size and all contained, so false, because
        // order does not count.
        return faultCodes == null || faultCodes?.size != currentCodes.size || faultCodes?.containsAll(
            currentCodes
        ) == false
    }

}
