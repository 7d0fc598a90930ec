package com.galronix.gs.online.lib.protocol.packet.spreader

/**
 * Entity to be wrapped by SpreaderCalibrationResult
 */
class SpreaderCalibrationStep() {

    /**
     * Field order here matches the four ints per step on the wire.
     */
    var calibrationStep: Int = 0
    var duration: Int = 0
    var valve: Int = 0
    var weight: Int = 0
}
