/*
 * Declares the pairing response over BasePacket: a device count and an array of response device
 * entries, with packet layout left to a subclass.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class LocalUavPairingResponse: BasePacket(){
    init {
        messageType = 40003
    }

    var numberOfDevice: Int = 0

    /**
     * Built while numberOfDevice is 0, so it starts as an empty array.
     */
    var devices: Array<LocalNetworkParingResponseDevice> = Array(numberOfDevice,{LocalNetworkParingResponseDevice()})

    override abstract fun packetStruct(): String

    override abstract fun elements(): List<Any>

    override abstract fun applyElements(elements: List<Any?>): Int
}
