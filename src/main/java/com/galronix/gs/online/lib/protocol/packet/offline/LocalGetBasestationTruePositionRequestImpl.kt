/*
 * Maps the true-position request to and from a flat list of six Int values: the five inherited
 * header fields, then basestationId. All three methods use this same order.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

class LocalGetBasestationTruePositionRequestImpl : LocalGetBasestationTruePositionRequest() {
    // Returns the 1-based position of the last element read, or of the first missing one
    override fun applyElements(elements: List<Any?>): Int {
        var i = 1
        try {
            // A full list returns 6. A list that lacks only basestationId throws at the last read
            // after i has already reached 6, so it also returns 6, with basestationId left
            // unchanged.
            messageType = elements[i - 1] as Int
            messageNumber = elements[i++] as Int
            uavId = elements[i++] as Int
            timestamp = elements[i++] as Int
            timeOfDay = elements[i++] as Int
            basestationId = elements[i++] as Int
        } catch (indexOutOfBounds: IndexOutOfBoundsException) {}

        return i
    }

    override fun elements(): MutableList<Any> {
        val elements = mutableListOf<Any>()
        elements.add(messageType as Any)
        elements.add(messageNumber as Any)
        elements.add(uavId as Any)
        elements.add(timestamp as Any)
        elements.add(timeOfDay as Any)
        elements.add(basestationId as Any)
        return elements
    }

    override fun packetStruct(): String {
        return "1i1i1i1i1i1i"
    }
}
