/*
 * Takes base-station acquisition report packets and offers observers a LiveData fed by a replaying
 * shared flow, so a newly attached observer gets the latest value emitted there, if any.
 */
package app.uav.offline

import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationAcquisitionReportPacket
import kotlinx.coroutines.flow.MutableSharedFlow

class BaseStationAcquisitionInfo {

    /**
     * Replay 1 keeps only the newest value for late observers, with one extra buffered slot for
     * slow collectors.
     */
    private val reports = MutableSharedFlow<BaseStationAcquisitionInfo>(1, 1)


    fun onReport(packet: LocalBaseStationAcquisitionReportPacket) {
        // values are read but not kept
        packet.baseStationId
        packet.acquisitionMode
        packet.estimatedAcqTimeLeft
        packet.precisePositionServiceTypeInUse
    }

    fun observe() = liveData {
        emitSource(reports.asLiveData())
    }
}
