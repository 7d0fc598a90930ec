package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * Shared fields of the base station position report. The field order here matches the wire order
 * used by the implementation. bodyLen() must change whenever a field is added or removed.
 */
abstract class BaseStationPositionPacket : BasePacket() {

    /**
     * 基站固定站ID（0~4095）
     * */
    var baseStationId: Long = 0L

    /**
     * 采集状态（0未开始，1进行中，2完成，3停止）
     * */
    var acquisitionStatus: Int = 0

    /**
     * 采集方式（0人工，1自执行）
     * */
    var acquisitionType: Int = 0

    /**
     * 提供精确位置服务的信号源（0无OmniStar，1 OmniStar VBS，2 0mniStar HP/XP，3 0mniStarG2，16北斗原始数据）
     * */
    var precisePositionServiceInUse: Int = 0

    /**
     * 已采集时间 单位：min
     * */
    var elapseAcquisitionTime: Int = 0

    /**
     * 剩余采集时间 单位：min
     * */
    var remainingAcquisitionTime: Int = 0

    /**
     * 纬度 单位：度
     * */
    var latitude: Double = 0.0

    /**
     * 经度 单位：度
     * */
    var longitude: Double = 0.0

    /**
     * 高程 单位：m
     * */
    var altitude: Double = 0.0

    /**
     * 纬度参考值标准方差（0~10.00） 单位：m
     * */
    var latitudeStd: Float = 0F

    /**
     * 经度参考值标准方差（0~10.00） 单位：m
     * */
    var longitudeStd: Float = 0F

    /**
     * 高度参考值标准方差（0~10.00） 单位：m
     * */
    var altitudeStd: Float = 0F

    /**
     * 误差信息 （Bit值为1标识故障）
     * */
    var errorCode: Long = 0L
}
