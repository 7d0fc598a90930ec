/*
 * Lists integer codes for how a base station link is made, from DISCONNECT (0x00) up to
 * BLE_SERVICE (0x05).
 */
package com.galronix.gs.online.lib.repository.bean

object BaseStationModeType {

    /**
     * 当前模式
     */
    var currentMode: Int = DISCONNECT


    /**
     * 没有连接基站
     */
    const val DISCONNECT = 0x00

    /**
     * 连接在线基站
     */
    const val ONLINE_EAV_BASE_STATION = 0x01

    /**
     * 连接离线基站
     */
    const val OFFLINE_EAV_BASE_STATION = 0x02

    /**
     * 使用千寻服务
     */
    const val QX_SERVICE = 0x03

    /**
     * 使用Docomo服务
     */
    const val DOCOMO_SERVICE = 0x04

    /**
     * 使用蓝牙连接
     */
    const val BLE_SERVICE = 0x05

}
