package com.galronix.gs.online.lib.protocol.packet

/**
 * Request codes are distinct single bits, so several can be combined into one Int and tested with
 * a mask.
 */
internal object Request {
    const val MISSION = 0x1

    /** Take off. */
    const val TAKE_OFF = 0x2

    /** Land. */
    const val LAND = 0x4

    const val GUIDANCE = 0x8

    const val RESUME = 0x10

    /** Go home. */
    const val GO_HOME = 0x20

    const val MANUAL = 0x40

    const val MISSION_RECOVERY = 0x80

    /** Spray air test. */
    const val SPRAY_AIR_TEST = 0x100

    const val TP_CONFIRMATION = 0x200

    /** Change main battery. */
    const val CHANGE_MAIN_BATTERY = 0x400

    /** Clean camera. */
    const val CLEAN_CAMERA = 0x800

    const val CLEAN_DS_SENSOR = 0x1000

    /** Clean height sensor. */
    const val CLEAN_HEIGHT_SENSOR = 0x2000

    /** Compass calibration. */
    const val COMPASS_CALIBRATION = 0x10000

    const val CAMERA_CALIBRATION_FILE_REQUEST = 0x20000
}
