package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * @Description: 下位机基站工作状态信息（无响应）
 */
/*
类型	字段	说明	大小
BaseInfo	baseStationId	4 Byte Unsigned Int（长整型）	4 bytes
version	3Byte Unsigned Medium（中整型）	3 bytes
latitude	8 Byte double（双精度浮点型）	8 bytes
longitude	8 Byte double（双精度浮点型）	8 bytes
altitude	8 Byte double（双精度浮点型）	8 bytes
BaseStatusInfo	operationStatus	4 Byte Unsigned Int（长整型）	4 bytes
timeToShutDown	2 Byte Unsigned Short（短整型）	2 bytes
timeToLowPowerWarning	2 Byte Unsigned Short（短整型）	2 bytes
mainBatteryVoltage	4 Byte Float（单精度浮点数）	4 bytes
temperature	1Byte Unsigned Byte（无符号字节）	1 bytes*/

abstract class BaseStationOperationStatusNoAckPacket : BasePacket() {
    /** 基站ID 4 bytes*/
    var baseStationId: Long = 0

    /** 版本号描述 3 bytes*/
    var version: Int = 0

    /** 纬度 8 bytes*/
    var latitude: Double = 0.0

    /** 经度 8 bytes*/
    var longitude: Double = 0.0

    /** 高度 8 bytes*/
    var altitude: Double = 0.0


    //工作状态
    var operationStatus: Long = 0

    //系统开始关闭之前的剩余时间
    var timeToShutDown: Int = 0

    //电池低电量告警的剩余时间
    var timeToLowPowerWarning: Int = 0

    //基站主电池电压
    var mainBatteryVoltage: Float = 0f

    //基站温度
    var temperature: Int = 0


}
