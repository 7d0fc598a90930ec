/*
 * Holds only the base-station id of a true-position request, created with type code 20312; a
 * subclass supplies its wire layout.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class LocalGetBasestationTruePositionRequest : BasePacket() {
    var basestationId:Int = 0
    init {
        messageType = 20312
    }

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): MutableList<Any>

    abstract override fun packetStruct(): String
}
