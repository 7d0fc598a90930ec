package com.galronix.gs.online.lib.protocol.packet

/**
 * Single-bit flags, one per unmet condition. Combine them with or. A value of 0 has no flag set.
 */
object FlightReadiness {
    /**
     * GNSS signal is not good enough to start a task
     */
    const val POSITION_ACCURACY = 1
    /**
     * vision is not working properly
     */
    const val VISION_NOT_READY = 1 shl 1
    /**
     * too dark, need light on
     */
    const val CAMERA_LOW_LIGHT = 1 shl 2
    /**
     * compass need to calibrate
     */
    const val COMPASS_CALIBRATION = 1 shl 3
    /**
     * spray system is not ready
     */
    const val SPRAY_NOT_READY = 1 shl 4
    /**
     * FC is not working properly
     */
    const val FLIGHT_CONTROLLER_NOT_READY = 1 shl 5
}
