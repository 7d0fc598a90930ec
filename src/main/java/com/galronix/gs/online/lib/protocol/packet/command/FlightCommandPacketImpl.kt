/*
 * Maps a flight command message to and from a six-Int element list: five header values, then the
 * command code.
 */
package com.galronix.gs.online.lib.protocol.packet.command

class FlightCommandPacketImpl : FlightCommandPacket() {
    /**
     * Six Int entries, matching the six values written by elements().
     */
    override fun packetStruct(): String = "1i1i1i1i1i1i"

    override fun applyElements(elements: List<Any?>): Int {
        var lastIndex = 0
        try {
            // messageType is taken from the list, which replaces the 20001 default set in init.
            var index = lastIndex++
            messageType = elements[index] as Int

            index = lastIndex++
            messageNumber = elements[index] as Int

            index = lastIndex++
            uavId = elements[index] as Int

            index = lastIndex++
            timestamp = elements[index] as Int

            index = lastIndex++
            timeOfDay = elements[index] as Int

            index = lastIndex++
            command = elements[index] as Int
        } catch (e: IndexOutOfBoundsException) {
            // Fewer elements than expected; return the count reached so far.
        }
        // Returns 6 on a full list. With fewer elements, lastIndex already counts the failed read,
        // so a four-element list returns 5.
        return lastIndex
    }

    override fun elements(): MutableList<Any> {
        val elements = mutableListOf<Any>()

        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        elements.add(command)

        return elements
    }
}
