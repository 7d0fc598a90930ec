/*
 * Spreader calibration command fields; calibrateTime is read as an unsigned 16-bit value, 0 to
 * 65535.
 */
package com.galronix.lib.unicom.protocol.packet.app

import com.galronix.lib.unicom.protocol.base.BasePacket

abstract class SpreaderCalibrationCommandPacket: BasePacket() {

    var calibrateCommand: Int = 0

    // unsigned
    var calibrateTime: Int = 0

    var speedLevel: Int = 0

    var valueLevel: Int = 0
}
