/*
 * Encodes and decodes the download notification as six elements: the five Int header fields
 * followed by the Long mission id, in packetStruct() order.
 */
package com.galronix.gs.online.lib.protocol.packet.mission

class MissionDownloadNotifycationPacketImpl : MissionDownloadNotifycationPacket() {

    override fun elements(): List<Any> {
        val elements = java.util.ArrayList<Any>()
        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        elements.add(missionId)
        return elements
    }

    override fun applyElements(elements: List<Any?>): Int {
        // A full list returns 6; an empty list fails at elements[0] before index moves, so it
        // returns 1.
        var index = 1
        try {
            messageType = elements[0] as Int
            messageNumber = elements[index++] as Int
            uavId = elements[index++] as Int
            timestamp = elements[index++] as Int
            timeOfDay = elements[index++] as Int
            missionId = elements[index++] as Long
        } catch (e: IndexOutOfBoundsException) {
        }

        return index
    }

    override fun packetStruct(): String {
        // The final l token pairs with the Long missionId; the i tokens pair with the Int header
        // fields.
        return "1i" +
                "1i" +
                "1i" +
                "1i" +
                "1i" +
                "1l"
    }


}
