/*
 * Holds a spreader calibration response as four small integer fields and two flow-rate bounds kept
 * as Long, which subclasses encode and decode.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.base.BasePacket

abstract class SpreadCalibrationResponsePacket:BasePacket() {
    //校准步骤
    var calibrateStep:Int = 0
    //校准速度
    var calibrateSpeed:Int = 0
    //校准值
    var calibrateValue:Int = 0
    //进度
    var progress:Int = 0
    //最小流速
    var minFlowRate:Long = 0
    //最大流速
    var maxFlowRate:Long = 0

}
