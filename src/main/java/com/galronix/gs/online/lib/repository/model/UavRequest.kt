/*
 * Holds one UAV status record that Room stores as a table row and Gson writes as JSON from the
 * same object; column names come from @ColumnInfo or else the property name, and JSON keys come
 * from @SerializedName or else the property name.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity
class UavRequest {

    /**
     * Null until Room inserts the row and assigns a generated key; it is sent in JSON as localId.
     */
    @SerializedName("localId")
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null

    var request = 0
    var event = 0
    var reason: String? = null
    var height = 0
    var latitude = 0.0
    var longitude = 0.0
    var altitude = 0.0
    var heading = 0
    var speed = 0
    var pitch = 0
    var row = 0

    @ColumnInfo(name = "type_id")
    var typeId = 0

    @ColumnInfo(name = "device_code")
    var deviceCode = 0

    /**
     * Stored as a Long, while uavTimestamp is an Int; the JSON key is reportTime.
     */
    @ColumnInfo(name = "gs_timestamp")
    @SerializedName("reportTime")
    var gsTimestamp = 0L

    @ColumnInfo(name = "uav_timestamp")
    @SerializedName("uavTime")
    var uavTimestamp = 0

    // 主电池
    @ColumnInfo(name = "main_battery")
    var mainBattery = 0

    // 备电池
    @ColumnInfo(name = "backup_battery")
    var backupBattery = 0

    @ColumnInfo(name = "flow_rate")
    var flowRate = 0

    @ColumnInfo(name = "spray_status")
    var sprayStatus = 0

    /**
     * Nullable, unlike the zero-defaulted Int fields, so a row can hold NULL here.
     */
    @ColumnInfo(name = "mission_id")
    var missionId: Int? = null

    @ColumnInfo(name = "mission_progress")
    var missionProgress = 0

    @ColumnInfo(name = "boot_counter")
    var bootCounter: Int? = null

    @ColumnInfo(name = "leg_point_complete_index")
    var legPointCompleteIndex: Int? = null

    @ColumnInfo(name = "field_code")
    var fieldCode: String? = null

    @ColumnInfo(name = "legCode")
    var legCode: String? = null

    @ColumnInfo(name = "task_code")
    var taskCode: String? = null

    @ColumnInfo(name = "sortie_code")
    var sortieCode: String? = null

    @ColumnInfo(name = "operation_state")
    var operationState = 0

    /**
     * Gson skips transient fields by default, so this property and the next two never appear in
     * the JSON.
     */
    @Transient
    @ColumnInfo(name = "modify_time")
    var modifyTime: Long = 0L

    @Transient
    @ColumnInfo(name = "update_time")
    var updateTime: Long = 0L

    @Transient
    @ColumnInfo(name = "error_code")
    var errorCode: String? = null

    @ColumnInfo(name = "firmware_version")
    var firmwareVersion: String = ""
}
