/*
 * Base for UAV offline packets: construction sets messageType to 10003; concrete subclasses define
 * the list layout and parsing.
 */
package com.galronix.gs.online.lib.protocol.packet.pair

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class UavOfflinePacket : BasePacket(){
    init {
        this.messageType = 10003
    }

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): MutableList<Any>

    abstract override fun packetStruct(): String
}
