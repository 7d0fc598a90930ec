/*
 * Declares a packet that carries a text after the header; init sets info to empty, so the non-null
 * property has a value before any decode.
 */
package com.galronix.gs.online.lib.protocol.packet.mission

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class MissionJsonInfoPacket : BasePacket() {
    var info: String

    init {
        messageType = 20230
        info = ""
    }

    override abstract fun packetStruct(): String

    override abstract fun elements(): List<Any>

    override abstract fun applyElements(elements: List<Any?>): Int

}
