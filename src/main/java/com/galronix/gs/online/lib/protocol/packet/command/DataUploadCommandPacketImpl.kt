/*
 * Converts a data upload command to and from an ordered list of ten Ints, with applyElements,
 * elements() and packetStruct sharing one slot order.
 */
package com.galronix.gs.online.lib.protocol.packet.command

class DataUploadCommandPacketImpl : DataUploadCommandPacket() {

    override fun packetStruct(): String {
        // Ten 1i tokens, one per Int element.
        return "1i1i1i1i1i1i1i1i1i1i"
    }

    // Returns how far reading got; a short list stops early without failing
    override fun applyElements(elements: List<Any?>): Int {
        // Slots fill in list order; a seven-element list sets seven fields and returns 8, because
        // the index moves before get throws.
        var i = 0
        try {
            // A null or non-Int element throws; only short lists are caught.
            messageType = elements[i++] as Int
            messageNumber = elements[i++] as Int
            uavId = elements[i++] as Int
            timestamp = elements[i++] as Int
            timeOfDay = elements[i++] as Int
            command = elements[i++] as Int
            dataUploadType = elements[i++] as Int
            dataFileType = elements[i++] as Int
            startDate = elements[i++] as Int
            endDate = elements[i++] as Int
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
            command,
            dataUploadType,
            dataFileType,
            startDate,
            endDate
        )
    }
}
