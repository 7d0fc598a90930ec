/*
 * Holds a device count and an array of update entries for a device update request, created with
 * type code 20302; a subclass supplies its wire layout.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class LocalNetworkDeviceUpdateRequest : BasePacket() {
    var numberOfDevice:Int = 0
    var devices:Array<LocalNetworkUpdateRequestDevice>
    init {
        messageType = 20302
        // numberOfDevice is still 0 when this runs, so devices starts empty, and setting
        // numberOfDevice later does not resize it.
        devices = Array<LocalNetworkUpdateRequestDevice>(numberOfDevice) {LocalNetworkUpdateRequestDevice()}
    }

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): MutableList<Any>

    abstract override fun packetStruct(): String
}
