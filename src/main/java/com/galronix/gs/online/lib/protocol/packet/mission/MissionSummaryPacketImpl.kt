/*
 * Maps a mission summary packet to and from a flat list of 26 values, whose order must be the same
 * in applyElements, elements and packetStruct; the first five are the BasePacket header fields and
 * the rest are the summary fields.
 */
package com.galronix.gs.online.lib.protocol.packet.mission

class MissionSummaryPacketImpl : MissionSummaryPacket() {

    override fun applyElements(elements: List<Any?>):Int {

        // Starts at 1 and rises after each assignment but the last, so a three-element list sets
        // three fields, throws at elements[3] and returns 4; fields past the end of the list keep
        // their prior values.
        var index : Int = 1

        try {

            // A null or wrongly typed element throws out of the method uncaught, and the fields
            // set before it stay changed.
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
            missionId = elements[5] as Int
            index++
            missionType = elements[6] as Int
            index++
            refLatitude = elements[7] as Double
            index++
            refLongitude = elements[8] as Double
            index++
            cropTerrainType = elements[9] as Int
            index++
            rowGap = elements[10] as Int
            index++
            takeoffHeight = elements[11] as Int
            index++
            sprayWidth = elements[12] as Int
            index++
            turningFlowRateRatio = elements[13] as Int
            index++
            viscosityLevel = elements[14] as Int
            index++
            mistLevel = elements[15] as Int
            index++
            sprayPerMu = elements[16] as Int
            index++
            missionProgress = elements[17] as Int
            index++
            fieldIndex = elements[18] as Int
            index++
            fieldId = elements[19] as Int
            index++
            hallways = elements[20] as Int
            index++
            zones = elements[21] as Int
            index++
            waypoints = elements[22] as Int
            index++
            missionBorders = elements[23] as Int
            index++
            missionReservedOperationSetting = elements[24] as Int
            index++
            enterExitMissionSpeed = elements[25] as Int

        }catch (e:IndexOutOfBoundsException)
        {
            // a short list is accepted; index tells how many elements were applied
        }

        return index

    }

    override fun elements(): MutableList<Any> {

        // Values are added in the same order applyElements reads them, so passing this list back
        // restores every field.
        val list = mutableListOf<Any>()

        list.add(messageType)
        list.add(messageNumber)
        list.add(uavId)
        list.add(timestamp)
        list.add(timeOfDay)
        list.add(missionId)
        list.add(missionType)
        list.add(refLatitude)
        list.add(refLongitude)
        list.add(cropTerrainType)
        list.add(rowGap)
        list.add(takeoffHeight)
        list.add(sprayWidth)
        list.add(turningFlowRateRatio)
        list.add(viscosityLevel)
        list.add(mistLevel)
        list.add(sprayPerMu)
        list.add(missionProgress)
        list.add(fieldIndex)
        list.add(fieldId)
        list.add(hallways)
        list.add(zones)
        list.add(waypoints)
        list.add(missionBorders)
        list.add(missionReservedOperationSetting)
        list.add(enterExitMissionSpeed)

        return list

    }

    override fun packetStruct(): String {
        // Twenty-six entries, one per element; the two "d" entries sit at positions eight and
        // nine, where the Double coordinates are.
        return "1i1i1i1i1i1i1i1d1d1i1i1i1i1i1i1i1i1i1i1i1i1i1i1i1i1i"
    }
}
