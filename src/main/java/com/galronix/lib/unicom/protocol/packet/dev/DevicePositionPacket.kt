package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * 设备定位信息上报
 * */
abstract class DevicePositionPacket : BasePacket() {
    /**
     * 设备位置类型
     * */
    var devPositionType: Int = 0

    /**
     * 设备状态（0无故障，1有故障，但不报故障报文，2有故障，且应答故障报文）
     * */
    var devState: Int = 0

    /**
     * 位置精度等级（1：精度无法保证；2：较高精度；3：高精度）
     * */
    var positionAccuracyLevel: Int = 0

    /**
     * 纬度 单位：度
     * */
    var latitude: Double = 0.0

    /**
     * 经度 单位：度
     * */
    var longitude: Double = 0.0


    /**
     * 高度值
     * */
    var altitude: Float = 0F

    /**
     * 水平方向标准方差 单位：厘米
     * */
    var horizontalStd: Float = 0F

    /**
     * 垂直方向标准方差 单位：厘米
     * */
    var verticalStd: Float = 0F

    /**
     * 差分类型（0无差分，1 L1，SBAS，2伪距差分，4PPP，5固定点，3、6~255预留）
     * */
    var gpsPosType: Int = 0

    /**
     * 卫星数
     * */
    var gpsNumSat: Int = 0

    /**
     * 差分数据延时
     * */
    var gpsDiffAge: Float = 0F
}
