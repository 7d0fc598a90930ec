/*
 * Assigns integer keys to ten base station status items: ID, version, latitude, longitude,
 * altitude, operating status, shutdown time, low-power warning time, main battery voltage and
 * temperature. The keys run consecutively from 0x00 to 0x09 with no gaps.
 */
package com.galronix.gs.online.lib.repository.bean

object BaseStationStatusType {
    /**
     * 基站ID
     */
    const val ID = 0x00

    /**
     * 基站软件版本
     */
    const val VERSION = 0x01

    /**
     * 基站所在纬度
     */
    const val LATITUDE = 0x02

    /**
     * 基站所在经度
     */
    const val LONGITUDE = 0x03

    /**
     * 基站所在海拔
     */
    const val ALTITUDE = 0x04

    /**
     * 基站工作状态
     */
    const val OPERATION_STATUS = 0x05

    /**
     * 基站自动关机时间
     */
    const val TIME_TO_SHUTDOWN = 0x06

    /**
     * 基站主电池低电量警告剩余时间
     */
    const val TIME_TO_LOW_POWER_WARNING = 0x07

    /**
     * 基站主电池电压
     */
    const val MAIN_BATTERY_VOLTAGE = 0x08

    /**
     * 基站温度
     */
    const val DEVICE_TEMPERATURE = 0x09

}
