/*
 * Records one field entered by hand, with its location, slope, crop and terrain, its links to a
 * user, a requirement and a device, and its work progress. The same object is stored in Room and
 * exchanged through Gson.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.task.convert.CropTypeConverter
import app.task.convert.TerrainTypeConverter
import app.task.convert.WorkStatusConverter
import com.galronix.gs.online.lib.repository.bean.CropType
import com.galronix.gs.online.lib.repository.bean.TerrainType
import com.google.gson.annotations.SerializedName

@Entity
class ManualField {

    /**
     * 农场代码
     */
    @ColumnInfo(name = "field_code")
    @PrimaryKey
    var fieldCode: String = ""

    /**
     * 设备IMEI
     */
    var imei = ""

    /**
     * 数据废弃标识
     */
    @ColumnInfo(name = "data_deeprecated")
    var dataDeprecated: Int = 0

    /**
     * 纬度
     */
    var latitude: Double = 0.0

    /**
     * 经度
     */
    var longitude: Double = 0.0

    /**
     * 坡度
     */
    @ColumnInfo(name = "slope")
    var slope: Int = 0

    /**
     * 坡度比
     */
    @ColumnInfo(name = "slope_rate")
    var slopeRate: Int = 0

    /**
     * 创建时间
     */
    @SerializedName("createAt")
    @ColumnInfo(name = "create_time")
    var createTime: Long = 0L

    /**
     * 绑定时间
     */
    @SerializedName("bindTime")
    @ColumnInfo(name = "bind_time")
    var bindTime: Long = 0L

    /**
     * 开始生成任务时间
     */
    @ColumnInfo(name = "start_at")
    var startAt: Long? = null

    /**
     * 任务完成日期
     */
    @ColumnInfo(name = "finish_at")
    var finishAt: Long? = null

    /**
     * 地块名称
     */
    @ColumnInfo(name = "field_name")
    var fieldName: String = ""

    /**
     * 地形
     */
    @TypeConverters(TerrainTypeConverter::class)
    @ColumnInfo(name = "terrain_type")
    var landform: TerrainType? = null

    /**
     * 类型标识
     */
    @ColumnInfo(name = "type_id")
    var typeId: Int? = null

    /**
     * 作物类型
     */
    @TypeConverters(CropTypeConverter::class)
    @ColumnInfo(name = "crop_type")
    var cropShapeType: CropType? = null

    /**
     * 用户ID
     */
    @ColumnInfo(name = "user_id")
    var userId: Int = 0

    /**
     * 作业需求id
     */
    @ColumnInfo(name = "requirement_id")
    var requirementId: Int = 0


    /**
     * 地面站版本
     */
    @ColumnInfo(name = "gs_version")
    var gsVersion: String = ""

    /**
     * 外设箱id
     */
    @ColumnInfo(name = "device_code")
    var deviceCode: Int? = null


    /**
     * 工作状态
     */
    @TypeConverters(WorkStatusConverter::class)
    @ColumnInfo(name = "work_state")
    var workState: WorkStatus = WorkStatus.EXCUTING


    /**
     * 数据更新时间
     */
    @Transient
    @ColumnInfo(name = "update_time")
    var updateTime = 0L


    /**
     * 数据修改时间
     */
    @Transient
    @ColumnInfo(name = "modify_time")
    var modifyTime = 0L

}
