/*
 * Converts an upload progress message to and from a list of seven Ints; all three methods must
 * keep the same slot order.
 */
package com.galronix.gs.online.lib.protocol.packet.command

class DataUploadProgressPacketImpl : DataUploadProgressPacket() {

    // Returns how far reading got; a short list stops early without failing
    override fun applyElements(elements: List<Any?>): Int {
        // An empty list sets nothing and returns 1, since get(0) throws after the index has
        // already moved.
        var i = 0
        try {
            messageType = elements[i++] as Int
            messageNumber = elements[i++] as Int
            uavId = elements[i++] as Int
            timestamp = elements[i++] as Int
            timeOfDay = elements[i++] as Int
            dataUploadProgress = elements[i++] as Int
            status = elements[i++] as Int
        } catch (e: IndexOutOfBoundsException) {
        }
        return i
    }

    override fun elements(): MutableList<Any> {
        return mutableListOf(
            messageType,
            messageNumber,
            uavId,
            timestamp,
            timeOfDay,
            dataUploadProgress,
            status
        )
    }

    /**
     * Seven 1i tokens, one for each element that elements() emits.
     */
    override fun packetStruct(): String {
        return "1i1i1i1i1i1i1i"
    }

}
