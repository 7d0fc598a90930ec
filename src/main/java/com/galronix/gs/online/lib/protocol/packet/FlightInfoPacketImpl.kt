/*
 * Converts a flight info packet to and from a fixed list of 25 elements in field order. These are
 * five header values, the Long mission id, three Double coordinates and sixteen Int readings.
 */
package com.galronix.gs.online.lib.protocol.packet

class FlightInfoPacketImpl : FlightInfoPacket() {
    /**
     * Each index assignment comes before the read it points past. A list cut short at element k
     * therefore returns k+1, and a full list returns 25. Only IndexOutOfBoundsException is caught.
     * An element of the wrong type, such as an Int where a Double is expected, throws
     * ClassCastException out of the method.
     */
    override fun applyElements(elements: List<Any?>): Int {
        var index = 1
        try {
            messageType = elements[0] as Int
            index = 2
            messageNumber = elements[1] as Int
            index = 3
            uavId = elements[2] as Int
            index = 4
            timestamp = elements[3] as Int
            index = 5
            timeOfDay = elements[4] as Int
            index = 6
            missionId = elements[5] as Long
            index = 7
            // These three casts need Double values, matching the three d codes in packetStruct.
            latitude = elements[6] as Double
            index = 8
            longitude = elements[7] as Double
            index = 9
            altitude = elements[8] as Double
            index = 10
            pitch = elements[9] as Int
            index = 11
            roll = elements[10] as Int
            index = 12
            heading = elements[11] as Int
            index = 13
            height = elements[12] as Int
            index = 14
            speed = elements[13] as Int
            index = 15
            sprayFlowRate = elements[14] as Int
            index = 16
            mainBatteryVoltage = elements[15] as Int
            index = 17
            backupBatteryVoltage = elements[16] as Int
            index = 18
            stateOfCharge = elements[17] as Int
            index = 19
            uavState = elements[18] as Int
            index = 20
            gpsPosType = elements[19] as Int
            index = 21
            diffAge = elements[20] as Int
            index = 22
            numOfSatellites = elements[21] as Int
            index = 23
            cellularNetworkStrength = elements[22] as Int
            index = 24
            flightDistance = elements[23] as Int
            index = 25
            cellularNetworkType = elements[24] as Int
        } catch (noUse: IndexOutOfBoundsException) {
        }
        return index
    }

    /**
     * The order must match applyElements and packetStruct position by position, so adding a field
     * means changing all three.
     */
    override fun elements(): List<Any> {
        val elements: MutableList<Any> = ArrayList()
        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        elements.add(missionId)
        elements.add(latitude)
        elements.add(longitude)
        elements.add(altitude)
        elements.add(pitch)
        elements.add(roll)
        elements.add(heading)
        elements.add(height)
        elements.add(speed)
        elements.add(sprayFlowRate)
        elements.add(mainBatteryVoltage)
        elements.add(backupBatteryVoltage)
        elements.add(stateOfCharge)
        elements.add(uavState)
        elements.add(gpsPosType)
        elements.add(diffAge)
        elements.add(numOfSatellites)
        elements.add(cellularNetworkStrength)
        elements.add(flightDistance)
        elements.add(cellularNetworkType)
        return elements
    }

    override fun packetStruct(): String {
        // There are 25 codes, one per element; the l in sixth place matches missionId and the
        // three d codes match the coordinates.
        return "1i1i1i1i1i1l1d1d1d1i1i1i1i1i1i1i1i1i1i1i1i1i1i1i1i"
    }

}
