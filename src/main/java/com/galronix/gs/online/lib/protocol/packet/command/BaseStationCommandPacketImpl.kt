/*
 * Converts a base-station command to and from an ordered element list; applyElements, elements()
 * and packetStruct must all keep the same slot order.
 */
package com.galronix.gs.online.lib.protocol.packet.command

class BaseStationCommandPacketImpl : BaseStationCommandPacket() {

    override fun packetStruct(): String {
        // Nine 1i tokens match the nine Int elements, then the two s tokens match userName and
        // password.
        return "1i1i1i1i1i1i1i1i1i@-2s@-2s"
    }

    // Returns how far reading got; a short list stops early without failing
    override fun applyElements(elements: List<Any?>): Int {
        // The index moves before get runs, so a four-element list returns 5; a full list returns
        // 11.
        var i = 0
        try {
            // Only a short list is caught; a null or non-Int element throws out of the method.
            messageType = elements[i++] as Int
            messageNumber = elements[i++] as Int
            uavId = elements[i++] as Int
            timestamp = elements[i++] as Int
            timeOfDay = elements[i++] as Int
            command = elements[i++] as Int
            baseStationId = elements[i++] as Int
            userNameLength = elements[i++] as Int
            passwordLength = elements[i++] as Int
            userName = elements[i++] as String
            password = elements[i++] as String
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
            baseStationId,
            userNameLength,
            passwordLength,
            userName,
            password
        )
    }
}
