/*
 * Base for release-pair packets: construction sets messageType to 10008, and subclasses supply the
 * value list, layout and parsing.
 */
package com.galronix.gs.online.lib.protocol.packet.pair

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class ReleasePairPacket : BasePacket(){
    init {
        this.messageType = 10008
    }

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): MutableList<Any>

    abstract override fun packetStruct(): String
}
