/*
 * Maps the base-station status request to and from a flat list: the five inherited header values
 * come first, then basestationId and request. applyElements, elements() and packetStruct() all use
 * this same order.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

class LocalGetBasestationStatusRequestImpl : LocalGetBasestationStatusRequest() {
    // Returns the 1-based position of the last element read, or of the first missing one
    override fun applyElements(elements: List<Any?>): Int {
        var i = 1
        try {
            // A list of seven values fills every field and returns 7. An empty list throws here
            // before i moves, so the method returns 1.
            messageType = elements[i - 1] as Int
            messageNumber = elements[i++] as Int
            uavId = elements[i++] as Int
            timestamp = elements[i++] as Int
            timeOfDay = elements[i++] as Int
            basestationId = elements[i++] as Int
            request = elements[i++] as Int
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
        elements.add(request as Any)
        return elements
    }

    override fun packetStruct(): String {
        return "1i1i1i1i1i1i1i"
    }
}
