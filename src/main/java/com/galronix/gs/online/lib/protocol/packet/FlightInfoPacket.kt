/*
 * Declares the flight telemetry a flight info packet carries after the common header: mission,
 * position, attitude, height, speed, spray flow, batteries, GPS quality and cellular link. It also
 * sets the message type to 1 at construction. Subclasses supply the element mapping.
 */
package com.galronix.gs.online.lib.protocol.packet

abstract class FlightInfoPacket : BasePacket() {
    /**
     * 任务id
     */
    var missionId: Long = 0
    /**
     * 纬度
     */
    var latitude = 0.0
    /**
     * 经度
     */
    var longitude = 0.0
    /**
     * 海拔
     */
    var altitude = 0.0
    /**
     * 姿态角
     */
    var pitch = 0
    /**
     * The attitude comment above pitch also covers roll and heading.
     */
    var roll = 0
    var heading = 0
    /**
     * 离地高度
     */
    var height = 0
    /**
     * 飞行速度
     */
    var speed = 0
    /**
     * 喷洒流量
     */
    var sprayFlowRate = 0
    /**
     * 主电池电压
     */
    var mainBatteryVoltage = 0
    /**
     * 备用电池电压
     */
    var backupBatteryVoltage = 0
    /**
     * 剩余电量百分比
     */
    var stateOfCharge = 0
    /**
     * 无人机状态
     */
    var uavState = 0
    /**
     * GPS定位类型
     */
    var gpsPosType = 0
    /**
     * gps定位差分信号延时
     */
    var diffAge = 0
    /**
     * gps接收到的卫星数量
     */
    var numOfSatellites = 0
    /**
     * 信号强度
     */
    var cellularNetworkStrength = 0
    /**
     * 累计运行里程
     */
    var flightDistance = 0
    /**
     * 网络类型
     */
    var cellularNetworkType = 0

    init {
        // A subclass's applyElements overwrites this with the received value.
        messageType = 1
    }

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): List<Any>

    abstract override fun packetStruct(): String

}
