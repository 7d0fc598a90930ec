/*
 * Maps the info request to and from six integers: the five header fields followed by requestType,
 * written by elements and read back by applyElements in that same order.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

class LocalNetworkInfoRequestImpl : LocalNetworkInfoRequest() {
    override fun packetStruct(): String {
        return "1i1i1i1i1i1i"
    }

    override fun applyElements(elements: List<Any?>): Int {
        // Returns 6 after a full read; a shorter list returns the failing index plus one and
        // leaves later fields at their defaults.
        var i = 1
        try {
            messageType = elements[0] as Int
            i += 1
            messageNumber = elements[1] as Int
            i += 1
            uavId = elements[2] as Int
            i += 1
            timestamp = elements[3] as Int
            i += 1
            timeOfDay = elements[4] as Int
            i += 1
            requestType = elements[5] as Int
        } catch (e: IndexOutOfBoundsException) {
        }
        return i
    }

    override fun elements(): List<Any> {
        val elementsList = mutableListOf<Any>()
        elementsList.add(messageType)
        elementsList.add(messageNumber)
        elementsList.add(uavId)
        elementsList.add(timestamp)
        elementsList.add(timeOfDay)
        elementsList.add(requestType)
        return elementsList
    }
}
