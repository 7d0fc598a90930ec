/*
 * Concrete base-station info packet whose layout string, element list and element parser all cover
 * the same ten fields in the same order, with missionId as the only long.
 */
package com.galronix.gs.online.lib.protocol.packet.baseStation

class BaseStationInfoPacketImpl : BaseStationInfoPacket() {

    /**
     * The sixth token is 'l' to match the Long missionId, so this string, elements() and
     * applyElements() must change together.
     */
    override fun packetStruct(): String {
        return "1i" + // message type
                "1i" + // message number
                "1i" + // uav id
                "1i" + // timestamp
                "1i" + // time of day
                "1l" + // mission id
                "1i" + // baseStationMode
                "1i" + // baseStationId
                "1i" + // connectionStatus
                "1i"   // errorCode
    }

    override fun elements(): List<Any> {
        val els = ArrayList<Any>()
        els.add(messageType)
        els.add(messageNumber)
        els.add(uavId)
        els.add(timestamp)
        els.add(timeOfDay)
        els.add(missionId)
        els.add(baseStationMode)
        els.add(baseStationId)
        els.add(connectionStatus)
        els.add(errorCode)
        return els
    }

    // Returns the position (1-based) of the first missing element, or 10 when all were read
    override fun applyElements(elements: List<Any?>): Int {
        // index++ runs before the list read, so for a three-element list the fourth read sets
        // index to 4 and then throws, and 4 is returned. Fields read before that point keep their
        // new values. A null or wrong-typed element makes its cast throw, and that exception is
        // not caught.
        var index = 0
        try {
            messageType = elements[index++] as Int
            messageNumber = elements[index++] as Int
            uavId = elements[index++] as Int
            timestamp = elements[index++] as Int
            timeOfDay = elements[index++] as Int
            missionId = elements[index++] as Long
            baseStationMode = elements[index++] as Int
            baseStationId = elements[index++] as Int
            connectionStatus = elements[index++] as Int
            errorCode = elements[index++] as Int
        } catch (ignore: IndexOutOfBoundsException) {

        }
        return index
    }

}
