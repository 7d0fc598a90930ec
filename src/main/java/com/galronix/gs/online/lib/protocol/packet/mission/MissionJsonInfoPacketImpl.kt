/*
 * Flattens the text packet into five header integers plus the info string and rebuilds it from
 * such a list; packetStruct() names one token per element in the same order.
 */
package com.galronix.gs.online.lib.protocol.packet.mission

class MissionJsonInfoPacketImpl : MissionJsonInfoPacket() {

    override fun elements(): List<Any> {
        val elements = java.util.ArrayList<Any>()
        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        elements.add(info)
        return elements
    }

    override fun applyElements(elements: List<Any?>): Int {
        var index = 1

        try {
            messageType = elements[0] as Int
            messageNumber = elements[index++] as Int
            uavId = elements[index++] as Int
            timestamp = elements[index++] as Int
            timeOfDay = elements[index++] as Int
            // A null or non-String value here makes the cast throw instead of clearing info, and
            // the catch below does not handle that exception.
            info = elements[index++] as String
        } catch (e: IndexOutOfBoundsException) {
        }

        return index
    }

    /**
     * The final 4s token pairs with info; its count prefix differs from the 1 used by every other
     * token.
     */
    override fun packetStruct(): String {
        return "1i" +  //msgType
                "1i" +  // msgId
                "1i" +  // uavId
                "1i" +  // timestamp
                "1i" +  // timeOfDay
                "4s"                              // info string
    }

}
