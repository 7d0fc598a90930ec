/*
 * Holds the base-station id and request value of a base-station status request, created with type
 * code 20310; a subclass supplies its wire layout.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class LocalGetBasestationStatusRequest : BasePacket() {
    var basestationId:Int = 0
    var request:Int = 0
    init {
        messageType = 20310
    }

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): MutableList<Any>

    abstract override fun packetStruct(): String
}
