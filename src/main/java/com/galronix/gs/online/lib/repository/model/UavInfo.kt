/*
 * Room row describing one UAV, keyed by uavId, with its task, leg, field and sortie codes,
 * firmware version and capacity figures, all plain columns with no converters.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class UavInfo {
    @PrimaryKey
    @ColumnInfo(name = "uav_id")
    var uavId = 0L

    @ColumnInfo(name = "device_code")
    var deviceCode = 0

    @ColumnInfo(name = "uav_type")
    var uavType = 0


    @ColumnInfo(name = "uav_name")
    var uavName: String? = null

    @ColumnInfo(name = "task_code")
    var taskCode: String? = null

    @ColumnInfo(name = "leg_code")
    var legCode: String? = null

    @ColumnInfo(name = "field_code")
    var fieldCode: String? = null

    @ColumnInfo(name = "firmware_version")
    var firmwareVersion: String? = null

    @ColumnInfo(name = "atom_standard")
    var atomStandard: String? = null

    @ColumnInfo(name = "capacity")
    var capacity: Float= 0F

    @ColumnInfo(name = "chemical_capacity")
    var chemicalCapacity: Float= 0F

    @ColumnInfo(name = "load_capacity")
    var loadCapacity: Float = 0F


    @ColumnInfo(name = "work_speed")
    var workSpeed: String? = null


    @ColumnInfo(name = "sortie_code")
    var sortieCode: String? = null

    @ColumnInfo(name = "battery_type")
    var batteryType: String? = null

    /**
     * Nullable, so a row may hold no mission id at all, unlike the numeric columns above that
     * default to 0.
     */
    @ColumnInfo(name = "mission_id")
    var missionId: Int?=null
}
