/*
 * Converts a Wi-Fi connect response packet to and from seven integers: the five header fields,
 * then command and response. Positions in elements() and applyElements must match each other and
 * the seven tokens of packetStruct.
 */
package com.galronix.gs.online.lib.protocol.packet.command

class WifiConnectResponsePacketImpl : WifiConnectResponsePacket() {

    override fun packetStruct(): String {
        // Seven "1i" tokens, one for each integer in elements().
        return "1i1i1i1i1i1i1i"
    }

    override fun elements(): MutableList<Any> {
        val elements = ArrayList<Any>()
        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        elements.add(command)
        elements.add(response)
        return elements
    }

    // Returns the 1-based position of the element being read when the list ran out, or the last position on success
    override fun applyElements(elements: List<Any?>): Int {
        // A full seven-element list and a six-element list both return 7, and response is assigned
        // only in the first case, so the returned value alone does not show whether response was
        // set.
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
            command = elements[5] as Int
            index = 7
            response = elements[6] as Int
        }catch (e : IndexOutOfBoundsException){
        }
        return index
    }
}
