/*
 * Integer status codes for spreader calibration, running from 0 (idle) to 6 (suspended), plus 100
 * for a command error.
 */
package com.galronix.lib.unicom.protocol.packet.dev

object SpreaderCalibrateProgress {
    const val CALIBRATE_COMPLETE = 1
    const val IDLE = 0
    const val CALIBRATE_FAILED = 2
    const val CALIBRATE_REQUIRED = 3
    const val CALIBRATE_COMMANDED = 4
    const val IN_PROGRESS = 5
    const val CALIBRATE_SUSPENDED = 6
    const val CALIBRATE_COMMAND_ERROR = 100
}
