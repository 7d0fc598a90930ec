package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * @Description: 下位机基站定位状态信息（无响应）
 */
abstract class BaseStationAcquisitionStatusNoAckPacket : BasePacket() {
    //基站ID
    var baseStationId: Long = 0

    //基站采集的工作模式
    var acquisitionMode: Int = 0

    //剩余采集时间
    var estimatedAcqTimeLeft: Int = 0

    /** 基站使用的外部参考定位信息源 */
    var externalPrecisePositionServiceInUse: Int = 0

    //卫星数目
    var numberOfSatellites: Int = 0

    /** GPS 定位数据 Unsigned Byte */
    var GpsPositionType: Int = 0

    //纬度 （双精度浮点型）
    var latitude: Double = 0.0

    //经度 （双精度浮点型）
    var longitude: Double = 0.0

    //高度 （双精度浮点型）
    var altitude: Double = 0.0

    //纬度标准差 （单精度浮点型）
    var latitudeStd: Float = 0.0f

    //经度标准差 （单精度浮点型）
    var longitudeStd: Float = 0.0f

    //高度标准差 （单精度浮点型）
    var altitudeStd: Float = 0.0f

}
