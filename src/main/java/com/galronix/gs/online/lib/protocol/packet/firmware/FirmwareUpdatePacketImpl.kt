/*
 * Maps a firmware update packet to and from a positional list. elements and applyElements share
 * one field order, and version comes last as the only string.
 */
package com.galronix.gs.online.lib.protocol.packet.firmware

class FirmwareUpdatePacketImpl: FirmwareUpdatePacket() {
    override fun applyElements(elements: List<Any?>): Int {
        // The return value is the 1-based position reached: an empty list gives 1 and a complete
        // one gives 7. Fields read before a short list ends keep their new values.
        var i = 1
        try {
            messageType = elements[0] as Int; i++
            messageNumber = elements[1] as Int; i++
            uavId = elements[2] as Int; i++
            timestamp = elements[3] as Int; i++
            timeOfDay = elements[4] as Int; i++
            firmwareId = elements[5] as Int; i++
            version = elements[6] as String
        } catch (iob: IndexOutOfBoundsException) {
            // ignore
        }
        return i
    }

    override fun elements(): List<Any> {
        val elements = mutableListOf<Any>()
        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        elements.add(firmwareId)
        elements.add(version)
        return elements
    }

    override fun packetStruct(): String {
        // Each token lines up with one element in order, and the final 4s token pairs with
        // version.
        return "1i1i1i1i1i1i4s"
    }

}
