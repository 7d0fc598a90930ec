/*
 * Stores one aircraft telemetry sample as a Room row in the UavPosition table. Three accept
 * methods fill it in place. Each copies some fields from an incoming packet or a SprayTask and
 * returns the same instance, so a caller can chain the call or save the result. Any field that an
 * accept method does not set keeps its earlier or default value, so a reused instance carries old
 * values forward. Spray state is held as the strings ON or OFF and read back through isSprayOn and
 * isSprayOff.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import com.galronix.gs.online.lib.protocol.packet.FlightInfoPacket
import com.galronix.gs.online.lib.protocol.packet.mission.CompleteWayPointsPacketV2

import app.map.tiles.coord.SprayTask

import timber.log.Timber
/**
 * The composite index serves queries that filter on user_id, then mission_id, then task_code.
 */
@Entity(
    tableName = "UavPosition",
    indices = [Index(value = ["user_id", "mission_id", "task_code"])]
)
class UavPosition : BaseModel() {
    @PrimaryKey(autoGenerate = true)
    var id = 0L

    @ColumnInfo
    var latitude = 0.0

    @ColumnInfo
    var longitude = 0.0

    @ColumnInfo
    var altitude = 0.0

    @ColumnInfo
    var pitch = 0

    @ColumnInfo
    var heading = 0   // Yaw angle

    @ColumnInfo
    var height = 0

    @ColumnInfo
    var speed = 0

    @ColumnInfo
    var row = 0

    @ColumnInfo(name = "spot")
    var spot = 0

    @ColumnInfo(name = "battery_level")
    var batteryLevel = 0

    @ColumnInfo(name = "remain_chemical_level")
    var remaingChemicalLevel = 0

    @ColumnInfo(name = "mission_progress")
    var missionProgress = 0

    @ColumnInfo(name = "mission_id")
    var missionId = 0L

    /**
     * Null means no boot counter was recorded; none of the accept methods sets it.
     */
    @ColumnInfo(name = "boot_counter")
    var bootCounter: Int? = null

    @ColumnInfo(name = "flow_rate")
    var flowRate: Int = 0

    @ColumnInfo(name = "event")
    var event = 0

    // UavState
    @ColumnInfo(name = "operation_state")
    var operationState = 0

    @ColumnInfo(name = "firmware_version")
    var firmwareVersion = ""

    @ColumnInfo(name = "uav_timestamp")
    var uavTimestamp = 0L

    @ColumnInfo(name = "gs_timestamp")
    var gsTimestamp = 0L

    @ColumnInfo(name = "uav_type_id")
    var uavTypeId = 0

    @ColumnInfo(name = "leg_code")
    var legCode: String? = null

    @ColumnInfo(name = "leg_point_complete_index")
    var legPointCompleteIndex: Int? = null

    @ColumnInfo(name = "task_code")
    var taskCode = ""

    /**
     * Holds ON or OFF, so a new row reads as spraying until an accept method sets it otherwise.
     */
    @ColumnInfo(name = "spray_status")
    var sprayStatus = "ON"

    @ColumnInfo(name = "gs_lat")
    var gsLatitude = 0.0

    @ColumnInfo(name = "gs_lng")
    var gsLongitude = 0.0

    @ColumnInfo(name = "device_code")
    var deviceCode = 0

    @ColumnInfo(name = "enter_work")
    var enterWork = 0

    @ColumnInfo(name = "sortie_code")
    var sortieCode: String? = null

    @ColumnInfo(name = "field_code")
    var fieldCode: String? = null

    /**
     * Overwrites the position, attitude, speed, flow and state fields from the packet and returns
     * this same instance. Spot, battery, chemical level and the other columns it does not touch
     * keep whatever they held.
     */
    fun acceptFlightInfoPacket(flightInfoPacket: FlightInfoPacket, sortieCode: String?): UavPosition {
        this.missionId = flightInfoPacket.missionId
        this.latitude = flightInfoPacket.latitude
        this.longitude = flightInfoPacket.longitude
        this.altitude = flightInfoPacket.altitude
        this.pitch = flightInfoPacket.pitch
        this.heading = flightInfoPacket.heading
        this.height = flightInfoPacket.height
        this.speed = flightInfoPacket.speed
        this.flowRate = flightInfoPacket.sprayFlowRate
        this.operationState = flightInfoPacket.uavState
        // Spray counts as off only when the flow rate is exactly 0: a rate of 0 gives OFF and a
        // rate of 5 gives ON.
        this.sprayStatus =
            if (flightInfoPacket.sprayFlowRate == 0) "OFF" else "ON"
        this.uavTimestamp = flightInfoPacket.timestamp.toLong()
        this.sortieCode = sortieCode
        return this
    }

    /**
     * Copies the position and sprayed volume from the packet, forces spray to ON and sets spot to
     * 1. Altitude, heading and speed are left unchanged. The whole packet is logged first.
     */
    fun acceptCompleteWayPointsPacketV2(flightInfoPacket: CompleteWayPointsPacketV2): UavPosition {
        Timber.i("acceptCompleteWayPointsPacketV2::flightInfoPacket=$flightInfoPacket")
        this.missionId = flightInfoPacket.missionId
        this.latitude = flightInfoPacket.latitude
        this.longitude = flightInfoPacket.longitude
        this.flowRate = flightInfoPacket.sprayedVolume
        this.sprayStatus = "ON"
        this.uavTimestamp = flightInfoPacket.timestamp.toLong()
        this.spot = 1
        return this
    }

    /**
     * Copies selected SprayTask fields into this instance and returns it.
     */
    fun acceptFlightPath(flightPath: SprayTask): UavPosition {
        this.latitude = flightPath.rate
        this.longitude = flightPath.width
        this.speed = flightPath.mode
        this.operationState = flightPath.sortieNumber
        // An active task gives ON and an inactive one gives OFF.
        this.sprayStatus =
            if (flightPath.active) "ON" else "OFF"
        this.uavTimestamp = flightPath.level.toLong()
        this.sortieCode = flightPath.sortieCode
        return this
    }

    /**
     * Any status other than exactly ON or OFF makes both isSprayOn and isSprayOff false.
     */
    val isSprayOn: Boolean
        get() = sprayStatus == "ON"

    val isSprayOff: Boolean
        get() = sprayStatus == "OFF"
}
