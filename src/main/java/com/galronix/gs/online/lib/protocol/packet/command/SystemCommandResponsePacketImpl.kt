/*
 * Converts a system command response packet to and from a flat list of seven integers. elements()
 * emits the five inherited header fields, then commandId and response, and applyElements reads
 * them back by the same positions.
 */
package com.galronix.gs.online.lib.protocol.packet.command

class SystemCommandResponsePacketImpl : SystemCommandResponsePacket() {

    override fun packetStruct(): String {
        // One "1i" token per element, in elements() order, so adding a field means changing this
        // string, elements() and applyElements together.
        return "1i1i1i1i1i1i1i"
    }

    override fun elements(): MutableList<Any> {
        var elements = ArrayList<Any>()
        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        elements.add(commandId)
        elements.add(response)
        return elements
    }

    // Returns the 1-based position of the element being read when the list ran out, or the last position on success
    override fun applyElements(elements: List<Any?>): Int {
        // An empty list returns 1 and leaves every field unchanged.
        var index = 1
        try{
            messageType = elements[0] as Int
            index = 2
            messageNumber = elements[1] as Int
            index = 3
            uavId = elements[2] as Int
            index = 4
            timestamp = elements[3] as Int
            index = 5
            timeOfDay = elements[4] as Int
            index = 6
            commandId = elements[5] as Int
            index = 7
            response = elements[6] as Int
        }catch (e : IndexOutOfBoundsException){
        }
        return index
    }

}
