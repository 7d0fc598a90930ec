package com.galronix.gs.online.lib.protocol.packet.pair

/**
 * Maps a UAV offline packet's five Int header fields to a list in fixed order and back;
 * packetStruct declares one Int for each.
 */
class UavOfflinePacketImpl : UavOfflinePacket(){
    override fun elements(): MutableList<Any> {
        val elements = mutableListOf<Any>()
        elements.add(this.messageType)
        elements.add(this.messageNumber)
        elements.add(this.uavId)
        elements.add(this.timestamp)
        elements.add(this.timeOfDay)
        return elements
    }

    override fun packetStruct(): String {
        return "1i1i1i1i1i"
    }

    override fun applyElements(elements: List<Any?>): Int {
        // A complete list returns 5. A short list stops at the first missing element and returns
        // the index reached, and only IndexOutOfBoundsException is caught.
        var index = 1
        try {
            this.messageType = elements[index - 1] as Int
            this.messageNumber = elements[index++] as Int
            this.uavId = elements[index++] as Int
            this.timestamp = elements[index++] as Int
            this.timeOfDay = elements[index++] as Int
        }catch (e:IndexOutOfBoundsException){
            return index
        }
        return index
    }
}
