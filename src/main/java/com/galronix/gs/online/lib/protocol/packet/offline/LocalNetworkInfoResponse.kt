/*
 * Base for the local network info response: fixes messageType at 40001 and starts with an empty
 * devices array, because numberofDevice is 0 when init runs.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class LocalNetworkInfoResponse : BasePacket() {
    var networkId = 0
    var numberofDevice = 0
    var devices: Array<LocalNetworkDevice>

    init {
        messageType = 40001
        devices = Array(numberofDevice, { i -> LocalNetworkDevice() })
    }

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): List<Any>

    abstract override fun packetStruct(): String
}
