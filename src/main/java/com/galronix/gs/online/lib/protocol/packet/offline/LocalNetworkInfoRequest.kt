/*
 * Base for the local network info request, fixing messageType at 20301 and defaulting requestType
 * to GET_DEVICE_LIST.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class LocalNetworkInfoRequest : BasePacket() {
    var requestType: Int

    init {
        messageType = 20301
        requestType = LocalNetworkInfoRequestType.GET_DEVICE_LIST
    }

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): List<Any>

    abstract override fun packetStruct(): String
}
