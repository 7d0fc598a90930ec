/*
 * Holds one hardware status report from a device, used both as a Room row and as a Gson object.
 * Columns get snake_case names through @ColumnInfo, while JSON keys are the property names unless
 * @SerializedName overrides them, so the value stored in report_time travels as reportTime.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity
class HardwareInfo {

    /**
     * 主键ID
     */
    @PrimaryKey(autoGenerate = true)
    @SerializedName("localId")
    var id: Long? = null

    /**
     * 上报时间
     */
    @ColumnInfo(name = "report_time")
    var reportTime: Long = 0L

    /**
     * 设备编码
     */
    @ColumnInfo(name = "device_code")
    var deviceCode: Int = 0

    /**
     * 农场代码
     */
    @ColumnInfo(name = "field_code")
    var fieldCode: String? = null

    /**
     * 任务代码
     */
    @ColumnInfo(name = "task_code")
    var taskCode: String? = null

    /**
     * 架次代码
     */
    @ColumnInfo(name = "sortie_code")
    var sortieCode: String? = null

    /**
     * 地面站版本
     */
    @ColumnInfo(name = "gs_version")
    var gsVersion: String? = null

    /**
     * 主电池电量
     */
    @ColumnInfo(name = "main_battery")
    var mainBattery: Int = 0

    /**
     * 备份电池电量
     */
    @ColumnInfo(name = "backup_battery")
    var backupBattery: Int = 0

    /**
     * 飞控运行时间
     */
    @ColumnInfo(name = "uav_time")
    var uavTime: Int = 0

    /**
     * 飞控开机次数
     */
    @ColumnInfo(name = "boot_counter")
    var bootCounter: Int? = null

    /**
     * 硬件状态
     */
    @ColumnInfo(name = "hardware_status")
    var hardwareStatus: Long = 0L

    /**
     * 错误代码
     */
    @Transient
    @ColumnInfo(name = "error_code")
    var errorCode: String? = null

    /**
     * 纬度
     */
    @SerializedName("lat")
    var latitude: Double? = null

    /**
     * 经度
     */
    @SerializedName("lng")
    var longitude: Double? = null

    /**
     * 用户ID
     */
    @ColumnInfo(name = "user_id")
    var userId: Int? = null

    /**
     * 数据更新时间
     */
    @Transient
    @ColumnInfo(name = "update_time")
    var updateTime: Long = 0L


    /**
     * 数据修改时间
     */
    @Transient
    @ColumnInfo(name = "modify_time")
    var modifyTime: Long = 0L


    /**
     * 固件版本
     */
    @ColumnInfo(name = "firmware_version")
    var firmwareVersion: String = ""

    /**
     * 类型ID
     */
    @ColumnInfo(name = "type_id")
    var typeId: Int? = null

}
