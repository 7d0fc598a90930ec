/*
 * Integer codes for the four compass calibration stages, numbered 0 through 3.
 */
package com.galronix.gs.online.lib.protocol.packet.compass

object CalibrationProgress {
    const val IDLE = 0
    const val HORIZONTAL = 1
    const val VERTICAL = 2
    const val COMPLETE = 3
}
