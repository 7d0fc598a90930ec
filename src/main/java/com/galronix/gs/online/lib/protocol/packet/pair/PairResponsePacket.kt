/*
 * Base for pair response packets: construction sets messageType to 10001, leaving list layout and
 * parsing to subclasses.
 */
package com.galronix.gs.online.lib.protocol.packet.pair

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class PairResponsePacket : BasePacket() {
    init {
        this.messageType = 10001
    }

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): MutableList<Any>

    abstract override fun packetStruct(): String
}
