/*
 * Converts a firmware update progress packet to and from a positional list of seven integers. The
 * order in applyElements and elements must match the tokens in packetStruct.
 */
package com.galronix.gs.online.lib.protocol.packet.firmware

class FirmwareUpdateProgressPacketImpl: FirmwareUpdateProgressPacket() {
    override fun applyElements(elements: List<Any?>): Int {
        // Each successful read bumps i except the last one. A list that ends after timestamp sets
        // four fields and returns 5. A missing element stops reading quietly, but a wrong type
        // does not.
        var i = 1
        try {
            messageType = elements[0] as Int; i++
            messageNumber = elements[1] as Int; i++
            uavId = elements[2] as Int; i++
            timestamp = elements[3] as Int; i++
            timeOfDay = elements[4] as Int; i++
            firmwareUpdateProgress = elements[5] as Int; i++
            status = elements[6] as Int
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
        elements.add(firmwareUpdateProgress)
        elements.add(status)
        return elements
    }

    override fun packetStruct(): String {
        return "1i1i1i1i1i1i1i"
    }

}
