/*
 * Converts the command packet to and from a flat list of nine Ints, in one fixed order shared by
 * applyElements, elements() and the nine 1i tokens of packetStruct.
 */
package com.galronix.gs.online.lib.protocol.packet.spreader

class SpreaderCalibrationCommandImpl : SpreaderCalibrationCommand() {

    override fun applyElements(elements: List<Any?>): Int {
        // Returns 9 after a full read; a short list returns its size plus one (five elements give
        // 6) with earlier fields already set. Only a missing index is caught, so a null or non-Int
        // element throws.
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
            calibrationCommand = elements[5] as Int
            index = 7
            calibrationTime = elements[6] as Int
            index = 8
            speedLevel = elements[7] as Int
            index = 9
            valveLevel = elements[8] as Int
        } catch (e: IndexOutOfBoundsException) {
        }

        return index
    }

    override fun elements(): MutableList<Any> {
        var elements = mutableListOf<Any>()

        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        elements.add(calibrationCommand)
        elements.add(calibrationTime)
        elements.add(speedLevel)
        elements.add(valveLevel)

        return elements
    }

    override fun packetStruct(): String {
        return "1i1i1i1i1i1i1i1i1i"
    }
}
