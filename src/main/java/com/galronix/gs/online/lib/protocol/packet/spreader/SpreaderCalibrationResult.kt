/*
 * Holds a speed level, a declared step count and SpreaderCalibrationStep entries on BasePacket,
 * presetting the message type.
 */
package com.galronix.gs.online.lib.protocol.packet.spreader

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class SpreaderCalibrationResult : BasePacket() {

    var spreaderSpeedLevel: Int = 0
    var numberOfCalibrationStep: Int = 0
    /**
     * Starts empty, since numberOfCalibrationStep is still 0 when init runs.
     */
    var calibrationSteps: Array<SpreaderCalibrationStep>

    init {
        messageType = 20141
        // One entry per calibration step
        calibrationSteps = Array<SpreaderCalibrationStep>(numberOfCalibrationStep, {_-> SpreaderCalibrationStep()})
    }

    /**
     * Uses four Ints per step and the declared count, not the array size: 3 steps give 12.
     */
    fun calibrationStepLength(): Int {
        return numberOfCalibrationStep * 4
    }

    override abstract fun applyElements(list: List<Any?>): Int

    override abstract fun elements(): MutableList<Any>

    override abstract fun packetStruct(): String
}
