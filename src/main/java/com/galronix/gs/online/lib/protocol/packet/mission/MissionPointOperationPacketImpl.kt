/*
 * Maps the point-operation packet to a thirteen-element list in header-then-body order and back.
 * packetStruct() lists thirteen tokens in the same order, so all three methods must stay aligned
 * when a field is added or moved.
 */
package com.galronix.gs.online.lib.protocol.packet.mission

class MissionPointOperationPacketImpl : MissionPointOperationPacket() {

    override fun elements(): List<Any> {
        val elements = java.util.ArrayList<Any>()
        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        elements.add(missionId)
        elements.add(pointOperation)
        elements.add(pointType)
        elements.add(pointIndex)
        elements.add(latitude)
        elements.add(longitude)
        elements.add(height)
        elements.add(speed)
        return elements
    }

    override fun applyElements(elements: List<Any?>): Int {
        // Each elements[index++] reads a slot and advances the cursor, so a full list returns 13;
        // if the list ends early, the return is the list size plus one.
        var index = 1
        try {
            messageType = elements[0] as Int
            messageNumber = elements[index++] as Int
            uavId = elements[index++] as Int
            timestamp = elements[index++] as Int
            timeOfDay = elements[index++] as Int
            missionId = elements[index++] as Long
            pointOperation = elements[index++] as Int
            pointType = elements[index++] as Int
            pointIndex = elements[index++] as Int
            // These casts accept only boxed Double values; a Float or Int in these slots throws
            // ClassCastException.
            latitude = elements[index++] as Double
            longitude = elements[index++] as Double
            height = elements[index++] as Int
            speed = elements[index++] as Int
        } catch (e: IndexOutOfBoundsException) {
        }

        return index
    }

    override fun packetStruct(): String {
        return "1i" +
                "1i" +
                "1i" +
                "1i" +
                "1i" +
                "1l" +
                "1i" +
                "1i" +
                "1i" +
                "1d" +
                "1d" +
                "1i" +
                "1i"
    }


}
