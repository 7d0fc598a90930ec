/*
 * Base for the device update response: fixes messageType at 40002 and starts with an empty devices
 * array, since numberOfDevice is still 0 when init runs.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class LocalNetworkDeviceUpdateResponse : BasePacket() {
    var numberOfDevice = 0
    var progress = 0
    var devices: Array<LocalNetworkUpdateResponseDevice>

    init {
        messageType = 40002
        devices = Array(numberOfDevice, { i -> LocalNetworkUpdateResponseDevice() })
    }

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): List<Any>

    abstract override fun packetStruct(): String
}
