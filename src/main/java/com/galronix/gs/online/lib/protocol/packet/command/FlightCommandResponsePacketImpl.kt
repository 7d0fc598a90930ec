/*
 * Maps a flight command response to and from a seven-Int list: five header values, the command ID,
 * then the response code.
 */
package com.galronix.gs.online.lib.protocol.packet.command

class FlightCommandResponsePacketImpl : FlightCommandResponsePacket() {
    /**
     * Seven Int entries, in the order that elements() writes them and applyElements reads them.
     */
    override fun packetStruct(): String = "1i1i1i1i1i1i1i"

    override fun applyElements(elements: List<Any?>): Int {
        var lastIndex = 0
        try {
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
            commandId = elements[index] as Int

            index = lastIndex++
            response = elements[index] as Int
        } catch (e: IndexOutOfBoundsException) {
            // Fewer elements than expected; return the count reached so far.
        }
        // A full list returns 7. A short list returns one past the elements read: for example,
        // five elements give 6 and leave commandId and response unchanged.
        return lastIndex
    }

    override fun elements(): MutableList<Any> {
        val elements = mutableListOf<Any>()

        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        elements.add(commandId)
        elements.add(response)

        return elements
    }
}
