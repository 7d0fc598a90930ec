package com.galronix.gs.online.lib.protocol.packet

/**
 * Codes 1 to 4 are general outcomes; higher values are specific to one operation.
 */
internal object ResponseCode {
    /** The transmission succeeded. */
    const val SUCCESS = 0x1

    /** The transmission failed. */
    const val FAILED = 0x2

    /** The transmission was rejected. */
    const val REJECT = 0x3

    /** There is no acknowledgement from the UAV. */
    const val TIME_OUT = 0x4

    const val SHUTDOWN_REJECT_UAV_NOTINGROUND = 0x80

    const val SHUTDOWN_REJECT_SMARTBATTERY_CONNECTED = 0x81

    const val COMPASS_CALIBRATION_STEP_1 = 0x10

    const val COMPASS_CALIBRATION_STEP_2 = 0x11

    const val AVOIDANCE_TURNON_REJECT_VISION_NOTREADY = 0x30

    const val AVOIDANCE_TURNOFF_REJECT_MISSION_ERROR = 0x35

    /**
     * Highest single-byte value, kept apart from all other codes.
     */
    const val FUNCTION_NOT_SUPPORT = 0xFF
}
