/*
 * Stores one mission row for Room, keyed by missionId, with its code triple, resume indices, last
 * fault details, progress and device fields. The WorkPosition, BPoint and MissionSummary objects
 * go through their named converters, so they are stored as single column values. Some fields carry
 * separate Gson names, so JSON keys differ from column names.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.galronix.gs.online.lib.repository.bean.BPoint
import com.galronix.gs.online.lib.repository.bean.WorkPosition

import app.task.convert.BPointConverter
import app.task.convert.MissionSummaryConverter
import app.task.convert.WorkPositionConverter
import com.google.gson.annotations.SerializedName

/**
 * SQLite can use this composite index only through its leading columns in order, starting with
 * user_id. A lookup by mission_id alone, the last column, cannot use it.
 */
@Entity(
    tableName = "Mission",
    indices = [Index(
        value = ["user_id", "task_code", "leg_code", "sortie_code", "mission_id"]
    )]
)
class Mission : BaseModel() {

    /**
     * There is no autoGenerate, so Room stores missionId exactly as set. Each row needs a distinct
     * id before insert, and two rows left at the default 0 would collide.
     */
    @PrimaryKey
    @ColumnInfo(name = "mission_id")
    var missionId: Long = 0

    @ColumnInfo(name = "task_code")
    var taskCode: String = ""

    @ColumnInfo(name = "leg_code")
    var legCode: String = ""

    @ColumnInfo(name = "sortie_code")
    var sortieCode: String = ""

    @ColumnInfo(name = "field_index")
    var fieldIndex: Int? = null

    @ColumnInfo(name = "leg_point_start_index")
    var legPointStartIndex: Int = 0//阶段起始点索引

    @ColumnInfo(name = "point_index")
    var pointIndex: Int? = null//上次暂停点索引

    //障碍点索引
    @ColumnInfo(name = "obstacle_index")
    var obstacleIndex: Int? = null//上次暂停分区障碍点索引

    @ColumnInfo(name = "mission_complete_point_index")
    var missionCompletePointIndex: Int? = null

    @ColumnInfo(name = "mission_type")
    var missionType: Int = 0

    @ColumnInfo(name = "fault_group")
    var faultGroup: Int? = null//故障群

    @ColumnInfo(name = "fault_type")
    var faultType: Int? = null//故障子类型

    @ColumnInfo(name = "fault_code")
    var faultCode: Int? = null//故障码

    @ColumnInfo(name = "fault_time")
    var faultTime: Long? = null//故障时间戳

    /**
     * The column holds whatever WorkPositionConverter produces for the object. A null position
     * stays null.
     */
    @ColumnInfo(name = "last_work_position")
    @TypeConverters(WorkPositionConverter::class)
    var lastWorkPosition: WorkPosition? = null

    @ColumnInfo(name = "start_resume_point")
    @TypeConverters(BPointConverter::class)
    var startResumePoint: BPoint? = null

    @ColumnInfo(name = "b_point")
    @TypeConverters(BPointConverter::class)
    var bPoint: BPoint? = null

    @ColumnInfo(name = "mission_progress")
    var missionProgress: Int = 0

    @ColumnInfo(name = "report_time")
    var reportTime: Long = 0

    /**
     * Room names the column extra_info, Gson uses the key extraInfo, and the property name
     * missionSummary appears in neither.
     */
    @ColumnInfo(name = "extra_info")
    @SerializedName("extraInfo")
    @TypeConverters(MissionSummaryConverter::class)
    var missionSummary: MissionSummary? = null

    @ColumnInfo(name = "enter_work")
    var enterWork: Int = 0//是否进入工作

    /**
     * The JSON key is typeId, while the column is uav_type_id.
     */
    @ColumnInfo(name = "uav_type_id")
    @SerializedName("typeId")
    var uavTypeId: Int = 0

    //设备码
    @ColumnInfo(name = "device_code")
    var deviceCode: Int = 0
}
