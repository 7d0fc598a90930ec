/*
 * Serialises the extended waypoint-completed packet as an eleven-element list whose order must
 * match packetStruct() token for token. applyElements() reverses this mapping, so adding a field
 * means editing all three methods at the same position.
 */
package com.galronix.gs.online.lib.protocol.packet.mission

class CompleteWayPointsPacketV2Impl : CompleteWayPointsPacketV2()  {

    override fun elements(): List<Any> {
        val elements = java.util.ArrayList<Any>()
        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        elements.add(missionId)
        elements.add(indexOfWayPointCompleted)
        elements.add(latitude)
        elements.add(longitude)
        elements.add(positionError)
        elements.add(sprayedVolume)
        return elements
    }

    override fun applyElements(elements: List<Any?>): Int {
        // The cursor counts the elements consumed, so a full list gives 11. On a short list of
        // three elements, get(3) throws only after index++ has already made index 4, so 4 is
        // returned and the later fields keep their old values.
        var index = 1
        try {
            messageType = elements[0] as Int
            messageNumber = elements[index++] as Int
            uavId = elements[index++] as Int
            timestamp = elements[index++] as Int
            timeOfDay = elements[index++] as Int
            missionId = elements[index++] as Long
            indexOfWayPointCompleted = elements[index++] as Int
            // Only a boxed Double passes this cast; any other type throws ClassCastException,
            // which the catch below does not handle.
            latitude = elements[index++] as Double
            longitude = elements[index++] as Double
            positionError = elements[index++] as Int
            sprayedVolume = elements[index++] as Int
        } catch (e: IndexOutOfBoundsException) {
        }

        return index
    }

    override fun packetStruct(): String {
        return "1i" +  //msgType (1)
                "1i" +  //msgId (2)
                "1i" +  //uavId (3)
                "1i" +  //timestamp (4)
                "1i" +  //timeOfDay (5)
                "1l" +      //missionId (6)
                "1i" +  //index of waypoint completed (7)
                "1d" +  //latitude (8)
                "1d" +  //longitude (9)
                "1i" +  //Position Error (10)
                "1i"    //Sprayed Volume (11)
    }

}
