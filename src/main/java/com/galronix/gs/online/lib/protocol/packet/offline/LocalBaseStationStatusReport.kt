/*
 * Keeps the latest status values of a local base station and publishes them to observers.
 * acceptPacket copies a received packet's fields and emits this same instance on the shared flow.
 * Subscribers receive it as LiveData, and reset zeroes the fields.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.flow.MutableSharedFlow

class LocalBaseStationStatusReport() {
    /**
     * A replay of 1 gives each new collector the last emitted report, and the extra buffer lets
     * tryEmit succeed without suspending.
     */
    val localBaseStationInfoFlow: MutableSharedFlow<LocalBaseStationStatusReport> =
        MutableSharedFlow(replay = 1, extraBufferCapacity = 10)


    var baseStationId: Int = 0
    var version: Int = 0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var altitude: Double = 0.0
    var operationStatus: Int = 0
    var timeToShutdown: Int = 0
    var timeToLowPowerWarning: Int = 0
    var mainBatteryVoltage: Float = 0.0f
    var deviceTemperature: Int = 0

    fun acceptPacket(packet: LocalBaseStationStatusReportPacket) {
        this.baseStationId = packet.baseStationId
        this.version = packet.version
        this.latitude = packet.latitude
        this.longitude = packet.longitude
        this.altitude = packet.altitude
        this.operationStatus = packet.operationStatus
        this.timeToShutdown = packet.timeToShutdown
        this.timeToLowPowerWarning = packet.timeToLowPowerWarning
        this.mainBatteryVoltage = packet.mainBatteryVoltage
        this.deviceTemperature = packet.deviceTemperature
        // Emits the mutable instance itself, so replayed and already delivered values change with
        // any later acceptPacket or reset. The tryEmit result is not checked.
        localBaseStationInfoFlow.tryEmit(this)

    }

    fun subscribeLocalBaseStationStatusReport():LiveData<LocalBaseStationStatusReport> = liveData {
        emitSource(localBaseStationInfoFlow.asLiveData())
    }

    /**
     * Does not emit, so observers are not told, yet the replayed instance now reads as zero.
     */
    fun reset() {
        this.baseStationId = 0
        this.version = 0
        this.latitude = 0.0
        this.longitude = 0.0
        this.altitude = 0.0
        this.operationStatus = 0
        this.timeToShutdown = 0
        this.timeToLowPowerWarning = 0
        this.mainBatteryVoltage = 0f
        this.deviceTemperature = 0
    }
}
