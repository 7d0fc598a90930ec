/*
 * Mirrors the latest base-station status report in mutable fields and republishes itself after
 * each report. Either update entry point copies the packet fields, then pushes this same instance
 * into a shared flow. The observe method turns that flow into LiveData, which collects only while
 * it has active observers. Because the instance itself is emitted rather than a snapshot, readers
 * see the fields as they stand when they read them.
 */
package app.uav.offline

import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationStatusReport
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationStatusReportPacket
import kotlinx.coroutines.flow.MutableSharedFlow

class BaseStationStatusInfo {

    /**
     * Replay 1 hands the latest state to new observers; the extra 100 slots let tryEmit succeed
     * while slow collectors lag behind.
     */
    private val reports = MutableSharedFlow<BaseStationStatusInfo>(1, 100)

    var baseStationId = 0
    /**
     * Packed version: 0x010203 gives getVersionText() "v1.2.3"; bits above the low 24 are masked
     * off.
     */
    var version = 0
    var latitude = 0.0
    var longitude = 0.0
    var altitude = 0.0
    var operationStatus = 0
    var timeToShutdown = 0
    var mainBatteryVoltage = 0f
    var deviceTemperature = 0

    // version holds major, minor and patch in its three low bytes
    fun getVersionText() =
        "v${(version and 0xff0000) shr 16}.${(version and 0xff00) shr 8}.${(version and 0xff)}"

    /**
     * Copies every field except timeToLowPowerWarning, which is read and dropped; then emits
     * this object to observers.
     */
    fun update(packet: LocalBaseStationStatusReport) {
        baseStationId = packet.baseStationId
        version = packet.version
        latitude = packet.latitude
        longitude = packet.longitude
        altitude = packet.altitude
        operationStatus = packet.operationStatus
        timeToShutdown = packet.timeToShutdown
        packet.timeToLowPowerWarning
        mainBatteryVoltage = packet.mainBatteryVoltage
        deviceTemperature = packet.deviceTemperature
        // tryEmit never suspends; if collectors have filled the buffer it returns false and this
        // emission is lost.
        reports.tryEmit(this)
    }


    /**
     * Same field mapping and emission as update, taken from the packet type instead.
     */
    fun updateFromPacket(packet: LocalBaseStationStatusReportPacket) {
        baseStationId = packet.baseStationId
        version = packet.version
        latitude = packet.latitude
        longitude = packet.longitude
        altitude = packet.altitude
        operationStatus = packet.operationStatus
        timeToShutdown = packet.timeToShutdown
        packet.timeToLowPowerWarning
        mainBatteryVoltage = packet.mainBatteryVoltage
        deviceTemperature = packet.deviceTemperature
        reports.tryEmit(this)
    }

    fun observe() = liveData {
        emitSource(reports.asLiveData())
    }
}
