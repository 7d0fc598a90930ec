/*
 * Describes one work leg of a task, with its points, progress, flight statistics and breakpoint,
 * stored in the Leg table and exchanged as JSON through Gson. The point list and the breakpoint go
 * through type converters into single columns. convertToWGS84 turns GCJ02 leg points into WGS84
 * and passes the same request on to the breakpoint and the last work position.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.TypeConverters
import app.task.convert.BPointConverter
import app.task.convert.LegPointListConverter
import app.task.convert.WorkStatusConverter
import com.galronix.gs.online.lib.repository.bean.BPoint
import com.galronix.gs.online.lib.repository.bean.LegPoint
import com.galronix.gs.online.lib.repository.bean.WorkPosition
import com.google.gson.annotations.SerializedName

/**
 * 作业
 */
@Entity(
        tableName = "Leg",
        primaryKeys = ["task_code", "leg_code"],
        indices = [Index(value = ["user_id", "task_code", "leg_code", "leg_state", "mission_id"])]
)
/**
 * A row is identified by task_code together with leg_code, and both default to empty, so two legs
 * of one task need distinct leg codes. The index leads with user_id, so it serves lookups that
 * filter by user first and then by task.
 */
class Leg : BaseModel() {

    /**
     * 任务代码
     */
    @ColumnInfo(name = "task_code")
    var taskCode: String = ""

    /**
     * 作业代码  ID
     */
    @ColumnInfo(name = "leg_code")
    var legCode: String = ""


    /**
     * 作业点阵列
     */
    @SerializedName("legPointArray")
    @TypeConverters(LegPointListConverter::class)
    @ColumnInfo(name = "leg_point_array")
    var legPoints = ArrayList<LegPoint>()

    /**
     * 作业点名称
     */
    @ColumnInfo(name = "leg_name")
    var legName: String = ""
    /**
     * 作业顺序
     */
    @ColumnInfo(name = "leg_order")
    var legOrder: Int = 0

    /**
     * 作业点状态
     */
    @TypeConverters(WorkStatusConverter::class)
    @ColumnInfo(name = "leg_state")
    var legState: WorkStatus = WorkStatus.WAITING

    /**
     * 作业速度
     */
    @ColumnInfo(name = "sweep_speed")
    var sweepSpeed: Float = 0F
    /**
     * 作业面积
     */
    @ColumnInfo(name = "work_area")
    var workArea: Float = 0F

    /**
     * 作业航线距离
     */
    @ColumnInfo(name = "work_flight_distance")
    var workFlightDistance: Float = 0F

    /**
     * 作业总时长
     */
    @ColumnInfo(name = "work_flight_time")
    var workFlightTime: Long = 0L

    /**
     * 总流量
     */
    @ColumnInfo(name = "work_total_flow")
    var workTotalFlow: Float = 0F

    /**
     * 架次identify
     */
    @ColumnInfo(name = "mission_id")
    var missionId: Long = 0L

    /**
     * 外设箱id
     */
    @ColumnInfo(name = "device_code")
    var deviceCode: Int = 0


    /**
     * 作业点断点信息
     */
    @ColumnInfo(name = "break_point")
    @TypeConverters(BPointConverter::class)
    var breakPoint: BPoint? = null

    /**
     * 最后一次作业经纬度
     */
    @Ignore
    @Transient
    var lastWorkPosition: WorkPosition? = null

    /**
     * 作业方向
     */
    @ColumnInfo(name = "sweep_orientation")
    var sweepOrientation: Int = 0


    /**
     * Read from and written to JSON under the key isSweep, but stored as an Int in sweep_type.
     */
    @ColumnInfo(name = "sweep_type")
    @SerializedName("isSweep")
    var sweepType = 0

    @ColumnInfo(name = "route_start_index")
    var routeStartIndex: Int = 0

    @ColumnInfo(name = "route_end_index")
    var routeEndIndex: Int = 0

    /**
     * Travels as typeId in JSON and is stored as uav_type_id.
     */
    @ColumnInfo(name = "uav_type_id")
    @SerializedName("typeId")
    var uavTypeId: Int = 0


    /**
     * Nullable, so a leg with no recorded completed point holds null rather than index 0.
     */
    @ColumnInfo(name = "leg_point_complete_index")
    var legPointCompleteIndex: Int? = null

    @ColumnInfo(name = "sweep_space")
    var sweepSpace: Double = 0.0


    /**
     * 坐标系类型：1 为 WGS84，2 为 GCJ02
     */
    @ColumnInfo(name = "gps_type")
    var gpsType = 1

    /**
     * 上传时间
     */
    @ColumnInfo(name = "report_time")
    var reportTime = 0L

    /**
     * 错误代码
     */
    @Transient
    @ColumnInfo(name = "error_code")
    var errorCode: String? = null

    //将坐标转换为WGS84
    fun convertToWGS84() {
        // Only the value 2 triggers point conversion; 1 and any other value leave legPoints
        // untouched.
        when (gpsType) {
            2 -> {
                //如果是GCJ02-> WGS84
                legPoints.forEach { it.convertGCJ02ToWgs84() }
                // Resetting to 1 makes a second call skip the point conversion, so the points are
                // not shifted twice.
                gpsType = 1
            }
        }
        // The breakpoint and the last work position are passed to their own convertToWGS84 on
        // every call, whatever gpsType held, and are skipped only when null. lastWorkPosition is
        // @Ignore, so it exists only in memory.
        breakPoint?.apply { convertToWGS84() }
        lastWorkPosition?.apply { convertToWGS84() }
    }

}
