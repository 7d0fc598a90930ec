/*
 * Lays the system command out as seven ints. elements() and applyElements() use the positional
 * order packetStruct() declares, and subclasses such as SyncCommandPacketV2Impl reuse all three.
 */
package com.galronix.gs.online.lib.protocol.packet.command

/**
 * Seven fields: the five header fields shared by every packet, then command and setting.
 */
open class SystemCommandPacketImpl : SystemCommandPacket() {

    override fun packetStruct(): String {
        return "1i1i1i1i1i1i1i"
    }

    /**
     * Command then setting must follow the five header fields, at the positions applyElements
     * reads them from.
     */
    override fun elements(): MutableList<Any> {
        val elements = ArrayList<Any>()
        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        elements.add(command)
        elements.add(setting)
        return elements
    }

    // Returns the 1-based position of the element being read when the list ran out, or the last position on success
    override fun applyElements(elements: List<Any?>): Int {
        // A seven-element list returns 7; an empty one fails at messageType and returns 1, leaving
        // every field as it was.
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
            setting = elements[6] as Int
        }catch (e : IndexOutOfBoundsException){
        }
        return index
    }
}
