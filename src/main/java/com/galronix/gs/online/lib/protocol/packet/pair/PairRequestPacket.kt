/*
 * Base for pair request packets: construction sets messageType to 10000, and subclasses define the
 * value list, layout and parsing.
 */
package com.galronix.gs.online.lib.protocol.packet.pair

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class PairRequestPacket : BasePacket(){
    init {
        this.messageType = 10000
    }

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): MutableList<Any>

    abstract override fun packetStruct(): String
}
