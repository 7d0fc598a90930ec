/*
 * Abstract Wi-Fi command packet that adds an integer command and two strings to the inherited
 * header, and presets messageType to 20100.
 */
package com.galronix.gs.online.lib.protocol.packet.command

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class WifiCommandPacket : BasePacket() {

    var command  = 0
    var ssid     = ""
    var password = ""

    init {
        messageType = 20100
    }

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): MutableList<Any>

    abstract override fun packetStruct(): String
}
