/*
 * Holds a base station's raw status fields as nullable strings and turns them into display text
 * through computed getters. Each getter reads its raw field on every access and maps a numeric
 * code to a label or appends a unit. When the field is null or the code is not listed, it falls
 * back to a fixed placeholder such as 未知. Nothing is cached, so setting a raw field changes the
 * next read.
 */
package com.galronix.gs.online.lib.repository.bean

class BaseStationInfo {

    var current_acq_lat: String? = null//当前差分任务的纬度
    var current_acq_lng: String? = null //当前差分任务的经度
    var acq_left_time //当前差分任务的剩余时间
            : String? = null
    var base_name //基站名称
            : String? = null
    /**
     * Defaults to "0", so healthMsg reports 正常 until another value is assigned.
     */
    var device_health = "0" //基站健康状态, 0=健康,1=警告,2=错误;


    var type_name //基站型号
            : String? = null
    var mode // 定位模式 // 0=初始化，1、2=自动定位，3、4=手动定位
            : String? = null
    var device_status //工作状态 0=初始化,1=定位,2=差分准备中,3=差分,4=基站错误模式
            : String? = null
    var comm_channels // 通信信道 0=手机卡，1=2.4Ghz
            : String? = null
    var CPU_temperature //CPU温度
            : String? = null
    var main_battery_vol //主电池电压
            : String? = null
    var battery_time_shutdown //电池超时关机时间
            : String? = null
    var create_at //创建时间
            : String? = null

    /**
     * Appends a degree sign, so "45" becomes "45°C"; null gives 未知.
     */
    val cPUTemperature: String?
        get() = if (CPU_temperature != null)  "$CPU_temperature°C" else "未知"

    /**
     * Appends "v", so "12.1" gives "12.1v"; null gives "00v" rather than 未知.
     */
    val mainBatteryVol: String?
        get() = if (main_battery_vol != null) "${main_battery_vol}v" else "00v"

    /**
     * Modes 1 and 2 share one label, as do 3 and 4; the null check returns the same text as the
     * else branch.
     */
    val positionModel: String?
        get() {
            if (mode == null) return "未知"
            return when (mode) {
                "0" -> "初始化"
                "1", "2" -> "自动定位"
                "3", "4" -> "手动定位"
                else -> "未知"
            }
        }

    val signChannelString: String?
        get() {
            if (comm_channels == null) return "未知"
            return when (comm_channels) {
                "0" -> "手机卡"
                "1" -> "2.4Ghz"
                else -> "未知"
            }
        }
    val healthMsg: String
    get() {
        return when (device_health) {
            "0" -> "正常"
            "1" -> "警告"
            "2" -> "出错"
            else -> "未知"
        }
    }

    val workstatus: String?
    get() {
        if (device_status == null) return "未知"
        return when (device_status) {
            "0" -> "初始化"
            "1" -> "定位"
            "2" -> "差分准备中..."
            "3" -> "差分"
            "4" -> "出错"
            else -> "未知"
        }
    }
    /**
     * JvmName sets the JVM getter name to getacqLeftTime; "15" gives "15 分钟" and null gives "00".
     */
    val acqLeftTime: String?
    @JvmName("getacqLeftTime")
    get() = if (acq_left_time != null) "${acq_left_time} 分钟" else "00"


    class FaultMessage {
        var msg_type: String? = null //异常类型
        var solution: String? = null //异常解决方案
    }

    /**
     * Nullable list of fault entries, each pairing a fault type with its solution text.
     */
    var fault_msg: List<FaultMessage>? = null //异常信息

}
