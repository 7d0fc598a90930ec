/*
 * Decodes and encodes the validation result as a ten-element list, in one fixed order shared by
 * applyElements, elements and packetStruct.
 */
package com.galronix.gs.online.lib.protocol.packet.mission

class MissionValidationResultPacketImpl: MissionValidationResultPacket() {

    override fun applyElements(elements: List<Any?>):Int {

        // Returns one more than the number of elements applied when the list is short, for example
        // 4 for three elements, and 10 for a full list; missing trailing fields keep their earlier
        // values.
        var index : Int = 1

        try {
            messageType = elements[0] as Int
            index++
            messageNumber = elements[1] as Int
            index++
            uavId = elements[2] as Int
            index++
            timestamp = elements[3] as Int
            index++
            timeOfDay = elements[4] as Int
            index++
            missionId = elements[5] as Long
            index++
            errorCode = elements[6] as Int
            index++
            plotIndex = elements[7] as Int
            index++
            obstacleIndex = elements[8] as Int
            index++
            pointIndex = elements[9] as Int
        }catch (e:IndexOutOfBoundsException)
        {
            // a short list is accepted; index tells how many elements were applied
        }
        return index
    }

    override fun elements(): MutableList<Any> {

        val list = mutableListOf<Any>()

        list.add(messageType)
        list.add(messageNumber)
        list.add(uavId)
        list.add(timestamp)
        list.add(timeOfDay)
        list.add(missionId)
        list.add(errorCode)
        list.add(plotIndex)
        list.add(obstacleIndex)
        list.add(pointIndex)

        return  list
    }

    override fun packetStruct(): String {
        // The sixth entry is "l", matching the Long missionId; the other nine are "i", matching
        // the Int fields.
        return "1i1i1i1i1i1l1i1i1i1i"
    }

}
