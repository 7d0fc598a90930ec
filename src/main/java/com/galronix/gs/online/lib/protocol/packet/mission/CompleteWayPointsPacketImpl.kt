/*
 * Gives the waypoint-completed packet its flat wire form: elements() lists the header fields and
 * then the body fields, packetStruct() gives one token per element in that order, and
 * applyElements() reads a list in that order back into the fields.
 */
package com.galronix.gs.online.lib.protocol.packet.mission

class CompleteWayPointsPacketImpl : CompleteWayPointsPacket() {

    override fun elements(): List<Any> {
        val elements = java.util.ArrayList<Any>()
        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        elements.add(missionId)
        elements.add(indexOfWayPointCompleted)
        return elements
    }

    override fun applyElements(elements: List<Any?>): Int {
        // Starts at 1 because element 0 is read by fixed index; a full seven-element list returns
        // 7.
        var index = 1
        try {
            // Replaces the type set in init with whatever the list holds, without comparing the
            // two.
            messageType = elements[0] as Int
            messageNumber = elements[index++] as Int
            uavId = elements[index++] as Int
            timestamp = elements[index++] as Int
            timeOfDay = elements[index++] as Int
            missionId = elements[index++] as Long
            indexOfWayPointCompleted = elements[index++] as Int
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
                "1i"
    }

}
