/*
 * Maps a firmware update response packet to and from a positional list of six integers. It is one
 * value shorter than the other packets here and ends with the response code.
 */
package com.galronix.gs.online.lib.protocol.packet.firmware

class FirmwareUpdateResponsePacketImpl: FirmwareUpdateResponsePacket() {
    override fun applyElements(elements: List<Any?>): Int {
        // A complete six-item list returns 6. Element 0 replaces the messageType set by the base
        // class without any check.
        var i = 1
        try {
            messageType = elements[0] as Int; i++
            messageNumber = elements[1] as Int; i++
            uavId = elements[2] as Int; i++
            timestamp = elements[3] as Int; i++
            timeOfDay = elements[4] as Int; i++
            firmwareUpdateResponse = elements[5] as Int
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
        elements.add(firmwareUpdateResponse)
        return elements
    }

    override fun packetStruct(): String {
        // Six tokens, one for each value that elements adds.
        return "1i1i1i1i1i1i"
    }

}
