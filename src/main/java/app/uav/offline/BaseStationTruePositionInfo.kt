/*
 * Accepts true-position status responses for a base station and holds a public shared flow of this
 * type that callers may collect from or emit to directly.
 */
package app.uav.offline

import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationTruePositionStatusResponse
import kotlinx.coroutines.flow.MutableSharedFlow

class BaseStationTruePositionInfo {

    /**
     * Public with replay 1: a new collector receives only the most recent value.
     */
    val reports = MutableSharedFlow<BaseStationTruePositionInfo>(1, 1)


    fun update(packet: LocalBaseStationTruePositionStatusResponse) {
        // values are read but not kept
        packet.basestationId
        packet.positionAcqType
        packet.acqTime
        packet.latitude
        packet.longitude
        packet.altitude
        packet.latitudeStd
        packet.longitudeStd
        packet.altitideStd
        packet.errorCode
    }
}
