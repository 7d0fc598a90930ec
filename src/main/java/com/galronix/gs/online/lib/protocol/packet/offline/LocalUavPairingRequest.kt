/*
 * Declares the pairing request above the BasePacket header: a password, the mobile's latitude and
 * longitude, a device count and an array of device entries.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class LocalUavPairingRequest: BasePacket(){
    init {
        messageType = 20303
    }

    var pairingPassword: String = ""

    var mobileLatitude: Double = 0.0

    var mobileLongitude: Double = 0.0

    var numberOfDevice: Int = 0

    /**
     * Sized while numberOfDevice is still 0, so it starts empty and does not resize when
     * numberOfDevice changes.
     */
    var devices: Array<LocalNetworkParingRequestDevice> = Array(numberOfDevice,{LocalNetworkParingRequestDevice()})

    override abstract fun packetStruct(): String

    override abstract fun elements(): List<Any>

    override abstract fun applyElements(elements: List<Any?>): Int
}
