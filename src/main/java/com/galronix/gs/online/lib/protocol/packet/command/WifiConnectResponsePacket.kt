/*
 * Abstract packet holding a command code and a response code, with messageType preset to 540 and
 * the list layout left to subclasses.
 */
package com.galronix.gs.online.lib.protocol.packet.command

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class WifiConnectResponsePacket : BasePacket() {

    var command = 0
    var response = 0

    init {
        messageType = 540
    }

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): MutableList<Any>

    abstract override fun packetStruct(): String
}
