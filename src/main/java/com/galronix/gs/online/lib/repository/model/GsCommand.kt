/*
 * Room entity for one reported command row, tied to a task, sortie and field, with report and UAV
 * times, device code, boot counter, type and firmware version, and also shaped for Gson.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity
class GsCommand {
    /**
     * Room generates the key on insert while id is null; in JSON the id appears as localId.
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
    @ColumnInfo(name = "device_code")
    var deviceCode: Int = 0
    /**
     * Transient fields keep a ColumnInfo name here but are skipped by Gson's default
     * serialization.
     */
    @ColumnInfo(name = "error_code")
    @Transient
    var errorCode: String? = null
    @ColumnInfo(name = "boot_counter")
    var bootCounter: Int? = null
    var command: Int = 0
    @ColumnInfo(name = "type_id")
    var typeId:Int? = null
    @ColumnInfo(name = "firmware_version")
    var firmwareVersion:String = ""


    @ColumnInfo(name = "update_time")
    @Transient
    var updateTime: Long = 0
    @ColumnInfo(name = "modify_time")
    @Transient
    var modifyTime: Long = 0
}
