package com.galronix.gs.online.lib.protocol.packet.spreader

/**
 * Commands used in spreader calibration
 */
object SpreaderCalibrationCommandd {
    // Abort calibration running currently
    const val ABORT = 100
    // Cancel calibration done currently
    const val CANCEL = 200
}
