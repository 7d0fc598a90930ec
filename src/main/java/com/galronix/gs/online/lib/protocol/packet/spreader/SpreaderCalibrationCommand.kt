/*
 * Adds four calibration command fields to BasePacket and presets the message type, leaving list
 * conversion and layout to subclasses.
 */
package com.galronix.gs.online.lib.protocol.packet.spreader

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class SpreaderCalibrationCommand : BasePacket() {

    var calibrationCommand: Int = 0
    var calibrationTime: Int = 0
    var speedLevel: Int = 0
    var valveLevel: Int = 0

    /**
     * A default that SpreaderCalibrationCommandImpl.applyElements overwrites with elements[0].
     */
    init {
        messageType = 20140
    }

    override abstract fun applyElements(list: List<Any?>): Int

    override abstract fun elements(): MutableList<Any>

    override abstract fun packetStruct(): String
}
