/*
 * Room entity for one row of guidance data for a task, sortie and field. It holds position,
 * motion, spray and mission progress values, stamped with a ground-station time and a UAV time.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity
class GuidanceCommand {
    @PrimaryKey(autoGenerate = true)
    @SerializedName("localId")
    var id: Long? = null
    @ColumnInfo(name = "task_code")
    var taskCode: String? = null
    @ColumnInfo(name = "sortie_code")
    var sortieCode: String? = null
    @ColumnInfo(name = "field_code")
    var fieldCode: String? = null
    /**
     * JSON uses reportTime and uavTime for the two timestamps, while the table columns are
     * gs_timestamp and uav_timestamp.
     */
    @ColumnInfo(name = "gs_timestamp")
    @SerializedName("reportTime")
    var gsTimestamp: Long = 0
    @ColumnInfo(name = "uav_timestamp")
    @SerializedName("uavTime")
    var uavTimestamp: Int = 0
    @ColumnInfo(name = "device_code")
    var deviceCode: Int = 0

    @ColumnInfo(name = "type_id")
    var typeId: Int? = null

    @ColumnInfo(name = "error_code")
    @Transient
    var errorCode: String? = null

    /**
     * Properties without ColumnInfo, such as these coordinates, use the property name as their
     * column name.
     */
    var longitude: Double = 0.0
    var latitude: Double = 0.0
    var altitude: Double = 0.0

    var speed: Int = 0

    var heading: Int = 0
    var pitch: Int = 0
    var event: Int = 0
    var height: Int = 0


    @ColumnInfo(name = "operation_state")
    var operationState: Int = 0

    @ColumnInfo(name = "flow_rate")
    var flowRate: Int = 0
    @ColumnInfo(name = "spray_status")
    var sprayStatus: Int = 0
    @ColumnInfo(name = "mission_id")
    var missionId: Int = 0

    var row: Int = 0

    @ColumnInfo(name = "mission_progress")
    var missionProgress: Int = 0

    /**
     * This column is named legCode in camel case, unlike the snake_case columns around it.
     */
    @ColumnInfo(name="legCode")
    var legCode:String? = null

    @ColumnInfo(name = "leg_point_complete_index")
    var legPointCompleteIndex:Int = 0

    /**
     * update_time and modify_time carry column names, but they are transient and so are left out
     * of Gson's default output.
     */
    @ColumnInfo(name = "update_time")
    @Transient
    var updateTime: Long = 0
    @ColumnInfo(name = "modify_time")
    @Transient
    var modifyTime: Long = 0
}
