/*
 * Flattens a Wi-Fi command packet into eight values, six integers followed by ssid and password.
 * It also rebuilds those fields from such a list by the same positions, so the three methods here
 * must stay in step.
 */
package com.galronix.gs.online.lib.protocol.packet.command

class WifiCommandPacketImpl : WifiCommandPacket() {

    override fun packetStruct(): String {
        // Six "1i" tokens cover the header and command, then one "4s" each covers ssid and
        // password.
        return "1i1i1i1i1i1i4s4s"
    }

    override fun elements(): MutableList<Any> {
        val elements = ArrayList<Any>()
        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        elements.add(command)
        elements.add(ssid)
        elements.add(password)
        return elements
    }

    // Returns the 1-based position of the element being read when the list ran out, or the last position on success
    override fun applyElements(elements: List<Any?>): Int {
        // A six-element list sets every field up to command and returns 7, leaving ssid and
        // password unchanged, and an empty list returns 1 and changes nothing.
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
            ssid = elements[6] as String
            index = 8
            password = elements[7] as String
        }catch (e : IndexOutOfBoundsException){
        }
        return index
    }


}
