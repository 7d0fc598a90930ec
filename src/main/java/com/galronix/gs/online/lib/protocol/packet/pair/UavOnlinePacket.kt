/*
 * Base for UAV online packets: construction sets messageType to 10005; subclasses give the value
 * list, layout and parsing.
 */
package com.galronix.gs.online.lib.protocol.packet.pair

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class UavOnlinePacket : BasePacket(){
    init {
        this.messageType = 10005
    }

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): MutableList<Any>

    abstract override fun packetStruct(): String
}
