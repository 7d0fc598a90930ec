/*
 * Holds a base station's status as raw string codes and derives display text from them. Each
 * computed property reads one raw field and either maps a code to a Chinese label or appends a
 * unit. When the field is null or the code is unknown, it falls back to a default. FaultMessage
 * pairs a fault type with its solution inside the fault_msg list.
 */
package com.galronix.gs.online.sdk.dgps.bean

class BaseStationInfo {


    var battery_time_shutdown: String? = null
    var create_at: String? = null

    /**
     * 基准站健康状态
     *
     * 0: 正常
     * 1：警告
     * 2: 错误
     */
    var device_health = "0"
    var base_name: String? = null
    var type_name: String? = null
    /**
     * device_status=0：初始化；1：定位；2：差分准备中；3：差分；4：出错；
     */
    var device_status: String? = null
    var acq_left_time: String? = null
    var main_battery_vol: String? = null
    /**
     * mode==0：初始化；1：自动定位；2：自动定位；3：手动定位；4：手动定位；
     */
    var mode: String? = null
    var CPU_temperature: String? = null
    var current_acq_lat: String? = null
    var current_acq_lng: String? = null
    var fault_msg: List<FaultMessage>? = null

    /**
     * 使用通道
     */
    var comm_channels: String? = null

    /**
     * Appends the volt unit, so "12.1" gives "12.1v"; null gives "00v".
     */
    val mainBatteryVol: String
        get() = if (main_battery_vol != null) {
            main_battery_vol + "v"
        } else "00v"

    val PositionModel: String
        get() {
            if (mode != null) {
                // Codes 1 and 2 share the automatic label, and 3 and 4 share the manual one.
                when (mode) {
                    "0" -> return "初始化"
                    "1", "2" -> return "自动定位"
                    "3", "4" -> return "手动定位"
                }
            }
            return "未知"
        }

    /**
     * Fixes the JVM getter name to getacqLeftTime; null yields "00" without the minutes suffix.
     */
    @get:JvmName("getacqLeftTime")
    val acqLeftTime: String
        get() = if (acq_left_time != null) {
            "$acq_left_time 分钟"
        } else "00"

    val cPUTemperature: String
        get() = if (CPU_temperature != null) {
            CPU_temperature + "°C"
        } else "未知"

    val workstatus: String
        get() {
            if (device_status != null) {
                when (device_status) {
                    "0" -> return "初始化"
                    "1" -> return "定位"
                    "2" -> return "差分准备中..."
                    "3" -> return "差分"
                    "4" -> return "出错"
                }
            }
            return "未知"
        }

    val healthMsg: String
        get() {
            when (device_health) {
                "0" -> return "正常"
                "1" -> return "警告"
                "2" -> return "出错"
            }
            return "未知"
        }

    /**
     * Only codes 0 and 1 are mapped; anything else, including null, reads 未知.
     */
    val signChannelString: String
        get() {
            if (comm_channels != null) {
                when (comm_channels) {
                    "0" -> return "手机卡"
                    "1" -> return "2.4Ghz"
                }
            }
            return "未知"
        }






    class FaultMessage {
        var msg_type: String? = null
        var solution: String? = null

    }

}
