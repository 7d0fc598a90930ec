/*
 * Converts a compass calibration status packet to and from a flat list. applyElements reads the
 * list by position, and elements writes the same seven values in the same order. packetStruct
 * gives one format token per value.
 */
package com.galronix.gs.online.lib.protocol.packet.compass

class CompassCalibrationStatusPacketImpl: CompassCalibrationStatusPacket() {
    override fun applyElements(elements: List<Any?>): Int {
        // i tracks the position being read, so a full list returns 7 and a three-item list returns
        // 4. A list that is too short only stops the reading, but a null or wrong-typed item
        // throws.
        var i = 1
        try {
            messageType = elements[0] as Int; i++
            messageNumber = elements[1] as Int; i++
            uavId = elements[2] as Int; i++
            timestamp = elements[3] as Int; i++
            timeOfDay = elements[4] as Int; i++
            calibrationProgress = elements[5] as Int; i++
            status = elements[6] as Int
        } catch (iob: IndexOutOfBoundsException) {
            // ignore
        }
        return i
    }

    override fun elements(): List<Any> {
        val elements = mutableListOf<Any>()
        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        elements.add(calibrationProgress)
        elements.add(status)
        return elements
    }

    override fun packetStruct(): String {
        return "1i1i1i1i1i1i1i"
    }

}
