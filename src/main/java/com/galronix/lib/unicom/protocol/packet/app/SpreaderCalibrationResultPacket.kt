/*
 * Calibration result fields: a step count, a speed level and an optional CalibrationStep array.
 * stepArrayLen reports the declared count, not the array size.
 */
package com.galronix.lib.unicom.protocol.packet.app

import com.galronix.lib.unicom.protocol.base.BasePacket

abstract class SpreaderCalibrationResultPacket: BasePacket() {

    var numOfCalibrateSteps: Int = 0

    var speedLevel: Int = 0

    var stepArray: Array<CalibrationStep>? = null

    // Element type of stepArray
    fun stepArrayClass(): Class<CalibrationStep> = CalibrationStep::class.java

    fun stepArrayLen(): Int = numOfCalibrateSteps
}
