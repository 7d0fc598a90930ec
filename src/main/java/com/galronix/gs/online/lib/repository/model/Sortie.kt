/*
 * Records one sortie as a row in the Sortie table, linked to a task, a leg and a mission through
 * columns that are indexed together with user_id. The work state, the take-off and landing points,
 * the flight parameters and the break point each go into a single column through their own Room
 * type converter, so each converter must read back exactly what it writes.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import app.task.convert.BPointConverter
import app.task.convert.FlightParamsConverter
import app.task.convert.TakeOffLandingPointConverter
import app.task.convert.WorkStatusConverter

import com.galronix.gs.online.lib.repository.bean.BPoint
import com.galronix.gs.online.lib.repository.bean.FlightParams
import com.galronix.gs.online.lib.repository.bean.TakeOffLandingPoint

import com.google.gson.annotations.SerializedName

/**
 * SQLite uses a compound index from its leftmost column, so it serves queries that filter by
 * user_id first and then by task_code and the columns after it.
 */
@Entity(tableName = "Sortie", indices = [Index("user_id", "task_code", "leg_code", "mission_id", "sortie_code")])
class Sortie : BaseModel() {

    /**
     * The key is supplied rather than generated and is declared lateinit, so reading it or
     * inserting the row before it is assigned throws UninitializedPropertyAccessException.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "sortie_code")
    lateinit var sortieCode: String

    @ColumnInfo(name = "task_code")
    var taskCode: String = ""

    // 工作状态
    @ColumnInfo(name = "work_state")
    @field:TypeConverters(WorkStatusConverter::class)
    var workState = WorkStatus.WAITING

    // 作业模式
    @ColumnInfo(name = "bs_mode")
    var bsModel: Int? = null

    /**
     * Like bsModel, this field is nullable and its column can hold NULL, unlike the Int columns
     * that default to zero.
     */
    @ColumnInfo(name = "visual_avoid")
    var visualAvoid: Int? = null

    @ColumnInfo(name = "mission_id")
    var missionId: Long = 0

    /**
     * The link codes default to empty strings, so an unset link is stored as an empty string, not
     * as NULL.
     */
    @ColumnInfo(name = "leg_code")
    var legCode: String = ""

    @ColumnInfo(name = "device_code")
    var deviceCode: Int = 0

    // 是否夜间作业
    @ColumnInfo(name = "night")
    var inNight: Int = 0

    @ColumnInfo(name = "transition_point")
    var transitionPoint: String = ""

    @ColumnInfo(name = "leg_point_start_index")
    var legPointStartIndex: Int = 0

    // 起飞时间
    @ColumnInfo(name = "takeoff_time")
    var takeoffTime: Long? = null

    // 落地时间
    @ColumnInfo(name = "land_time")
    var landTime: Long = 0

    // 开启次数
    @ColumnInfo(name = "boot_counter")
    var bootCounter: Int = 0

    // 离线数据标识
    @ColumnInfo(name = "offline")
    var offline: Int = 0

    // 最后一次上报的时间
    @ColumnInfo(name = "report_time")
    var reportTime: Long = 0

    // 设备类型
    @SerializedName("typeId")
    @ColumnInfo(name = "uav_type_id")
    var uavTypeId: Int = 0

    // 基站纬度
    @SerializedName("baseLat")
    @ColumnInfo(name = "base_lat")
    var baseStationLatitude = 0.0

    // 基站经度
    @SerializedName("baseLng")
    @ColumnInfo(name = "base_lng")
    var baseStationLongitude = 0.0

    // 基站id
    @SerializedName("baseId")
    @ColumnInfo(name = "base_id")
    var baseStationId = 0

    /**
     * The converter turns this object into one column value and back again; the value stays null
     * when no point is set.
     */
    @SerializedName("takeoffPoint")
    @TypeConverters(TakeOffLandingPointConverter::class)
    @ColumnInfo(name = "takeoff_point")
    var takeoffPoint: TakeOffLandingPoint? = null

    @SerializedName("landPoint")
    @TypeConverters(TakeOffLandingPointConverter::class)
    @ColumnInfo(name = "land_point")
    var landPoint: TakeOffLandingPoint? = null

    /**
     * Read from the JSON key flyParams but stored in the column flight_params.
     */
    @SerializedName("flyParams")
    @TypeConverters(FlightParamsConverter::class)
    @ColumnInfo(name = "flight_params")
    var flightParams: FlightParams? = null

    /**
     * This field has no SerializedName, so its JSON key is breakPoint.
     */
    @TypeConverters(BPointConverter::class)
    @ColumnInfo(name = "break_point")
    var breakPoint: BPoint? = null
}
