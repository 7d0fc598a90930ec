/*
 * Sets the message type to 11000 and adds no fields of its own.
 */
package com.galronix.gs.online.lib.protocol.packet

abstract class LogoutPacket : BasePacket() {
    init {
        messageType = 11000
    }

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): List<Any>

    abstract override fun packetStruct(): String

}
