/*
 * Room entity for one operation status report of a task, sortie and field. It holds two separate
 * Long status values, ground-station and UAV times, boot counter, type, device code and firmware
 * version.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity
class OperationInfo {
    /**
     * Stays null until Room inserts the row and generates the key; Gson reads and writes it as
     * localId.
     */
    @PrimaryKey(autoGenerate = true)
    @SerializedName("localId")
    var id: Long? = null
    @ColumnInfo(name = "task_code")
    var taskCode: String? = null
    @ColumnInfo(name = "sortie_code")
    var sortieCode: String? = null
    @ColumnInfo(name = "field_code")
    var fieldCode: String? = null
    @ColumnInfo(name = "report_time")
    var reportTime: Long = 0
    @ColumnInfo(name = "uav_time")
    var uavTime: Int = 0
    @ColumnInfo(name = "operation_status")
    var operationStatus: Long = 0
    @ColumnInfo(name = "operation_status2")
    var operationStatus2: Long = 0
    @ColumnInfo(name = "boot_counter")
    var bootCounter: Int? = null
    @ColumnInfo(name = "type_id")
    var typeId: Int? = null

    @ColumnInfo(name = "device_code")
    var deviceCode: Int = 0
    /**
     * errorCode, updateTime and modifyTime are transient, so Gson's default settings skip them
     * even though each names a column.
     */
    @ColumnInfo(name = "error_code")
    @Transient
    var errorCode: String? = null


    @ColumnInfo(name = "update_time")
    @Transient
    var updateTime: Long = 0
    @ColumnInfo(name = "modify_time")
    @Transient
    var modifyTime: Long = 0
    /**
     * Non-null with an empty-string default, so a row built without a version holds an empty
     * string rather than null.
     */
    @ColumnInfo(name = "firmware_version")
    var firmwareVersion:String = ""
}
