/*
 * Calibration command codes: five start-step indices, then abort and cancel.
 */
package com.galronix.lib.unicom.protocol.packet.app

object CalibrateCommand {
    val START_CAL_STEP = intArrayOf(0, 1, 2, 3, 4)
    const val ABORT = 0x0064 //unsigned 100
    const val CANCEL= 0x00C8 //unsigned 200
}
