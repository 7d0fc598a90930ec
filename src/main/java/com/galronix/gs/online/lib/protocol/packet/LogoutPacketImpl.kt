/*
 * Converts the packet between its fields and a list of five integers, in the order of
 * packetStruct's five "1i" entries.
 */
package com.galronix.gs.online.lib.protocol.packet

class LogoutPacketImpl : LogoutPacket() {
    override fun packetStruct() = "1i1i1i1i1i"

    override fun applyElements(elements: List<Any?>): Int {
        var i = 1
        try {
            messageType = elements[0] as Int
            i++
            messageNumber = elements[1] as Int
            i++
            uavId = elements[2] as Int
            i++
            timestamp = elements[3] as Int
            i++
            timeOfDay = elements[4] as Int
        } catch (e: IndexOutOfBoundsException) {
        }
        // Yields 3 for a two-element list and 5 for a full one; a non-Int element throws
        // ClassCastException, which is not caught.
        return i
    }

    override fun elements(): List<Any> {
        return ArrayList<Any>()
            .apply {
                add(messageType)
                add(messageNumber)
                add(uavId)
                add(timestamp)
                add(timeOfDay)
            }
    }
}
