/*
 * Validation result fields on top of BasePacket; the init block sets messageType to 0x66, though a
 * subclass's applyElements can overwrite it from the first element.
 */
package com.galronix.gs.online.lib.protocol.packet.mission

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class MissionValidationResultPacket : BasePacket() {

    init {
        messageType = 0x66
    }

    var missionId : Long = 0

    var errorCode : Int = 0

    var plotIndex : Int = 0

    var obstacleIndex : Int = 0

    var pointIndex : Int = 0

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): MutableList<Any>

    abstract override fun packetStruct(): String
}
