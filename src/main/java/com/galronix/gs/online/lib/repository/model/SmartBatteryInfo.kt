/*
 * Room entity for one battery status sample, tied to a battery, UAV, task, sortie and leg. It
 * stores charge count, charge state, temperature, voltage, discharge current, remaining capacity,
 * health, maintenance and fault codes, with ground-station and UAV times and version strings.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity
class SmartBatteryInfo {
    /**
     * Room fills the id on insert while it is null; in JSON it appears as localId.
     */
    @PrimaryKey(autoGenerate = true)
    @SerializedName("localId")
    var id: Long? = null
    @ColumnInfo(name = "battery_id")
    var batteryId: Int = 0
    var type: Int = 0
    @ColumnInfo(name = "uav_id")
    var uavId: Long = 0
    @ColumnInfo(name = "boot_counter")
    var bootCounter: Int? = null
    @ColumnInfo(name = "gs_time")
    var gsTime: Long = 0

    @ColumnInfo(name = "uav_time")
    var uavTime: Int = 0

    @ColumnInfo(name = "number_of_charge")
    var numberOfCharge: Int = 0

    @ColumnInfo(name = "state_of_charge")
    var stateOfCharge: Int = 0

    var temperature: Int = 0

    var voltage:Int = 0

    @ColumnInfo(name = "discharge_current")
    var dischargeCurrent: Int = 0
    @ColumnInfo(name="remaining_capacity")
    var remainingCapacity:Int = 0

    var health:Int = 0
    @ColumnInfo(name="maintenance_code")
    var maintenanceCode:Int = 0
    var battFault:Int = 0
    @ColumnInfo(name = "user_id")
    var userId: Int = 0
    @ColumnInfo(name = "uav_type")
    var uavType: Int = 0

    @ColumnInfo(name = "task_code")
    var taskCode: String? = null
    @ColumnInfo(name = "sortie_code")
    var sortieCode: String? = null
    @ColumnInfo(name="leg_code")
    var legCode:String? = null
    @ColumnInfo(name = "device_code")
    var deviceCode: Int = 0
    /**
     * missionId is nullable here, unlike GuidanceCommand's Int mission id with a zero default, so
     * an absent mission is stored as null.
     */
    @ColumnInfo(name="mission_id")
    var missionId:Int? = null

    /**
     * Transient, so Gson's default serialization skips the update and modify times.
     */
    @ColumnInfo(name = "update_time")
    @Transient
    var updateTime:Long = 0
    @ColumnInfo(name = "modify_time")
    @Transient
    var modifyTime: Long = 0

    /**
     * The version strings and the cell voltage text default to an empty string when unset rather
     * than null.
     */
    @ColumnInfo(name = "gs_version")
    var gsVersion:String = ""

    @ColumnInfo(name = "uav_version")
    var uavVersion:String = ""

    @ColumnInfo(name = "cells_voltage")
    var cellsVoltage:String = ""
}
