/*
 * Declares the fields of the base-station acquisition-mode request on top of BasePacket, and
 * leaves layout, flattening and parsing to a subclass.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class LocalSetBaseStationAcquisitionModeRequest: BasePacket(){
    init {
        // Set at construction; parsing in the subclass overwrites it with the received value.
        messageType = 20313
    }

    var basestationId: Int = 0

    var acquisitionModeCommand: Int = 0

    var acquisitionTime: Int = 0

    override abstract fun packetStruct(): String

    override abstract fun elements(): List<Any>

    override abstract fun applyElements(elements: List<Any?>): Int
}
