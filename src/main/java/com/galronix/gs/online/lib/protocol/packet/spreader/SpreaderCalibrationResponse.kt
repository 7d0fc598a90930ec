/*
 * Adds six calibration response fields to BasePacket and presets the message type, leaving list
 * conversion and layout to subclasses.
 */
package com.galronix.gs.online.lib.protocol.packet.spreader

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class SpreaderCalibrationResponse : BasePacket() {

    var calibrationStep: Int = 0
    var calibrationSpeed: Int = 0
    var calibrationValve: Int = 0
    var progress: Int = 0
    var minFlowRate: Int = 0
    var maxFlowRate: Int = 0

    /**
     * A default that SpreaderCalibrationResponseImpl.applyElements overwrites with elements[0].
     */
    init {
        messageType = 302
    }

    override abstract fun applyElements(list: List<Any?>): Int

    override abstract fun elements(): MutableList<Any>

    override abstract fun packetStruct(): String
}
