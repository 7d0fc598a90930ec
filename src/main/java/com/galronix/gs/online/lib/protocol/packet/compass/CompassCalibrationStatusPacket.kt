/*
 * Base packet for compass calibration progress and status, with its message type fixed at 520.
 */
package com.galronix.gs.online.lib.protocol.packet.compass

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class CompassCalibrationStatusPacket: BasePacket() {
    var calibrationProgress: Int = -1
    var status: Int = -1

    init {
        messageType = 520
    }
}
