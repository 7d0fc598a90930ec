package com.galronix.gs.online.lib.protocol.packet.spreader

/**
 * Enum values to indicate how SpreaderCalibrationResponse progressing or come to end
 */
object SpreaderCalibrationProgress {
    // Idle state that indicates calibration has not started yet
    const val IDLE = 0
    // Indicates calibration finished successfully
    const val CALIBRATION_COMPLETE = 1
    // Indicates calibration finished with error
    const val CALIBRATION_FAIL = 2
    // Indicates calibration is required
    const val CALIBRATION_REQUIRED = 3
    // Indicates calibration command is sent to the UAV
    const val CALIBRATION_COMMANDED = 4
    // Indicates calibration is in progress
    const val IN_PROGRESS = 5
    // Indicates calibration process is suspended
    const val CALIBRATION_SUSPENDED = 6
    // Indicates error to process calibration command
    const val CALIBRATION_COMMAND_ERROR = 100
}
