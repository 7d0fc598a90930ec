/*
 * Converts the response packet to and from a flat list of eleven Ints; applyElements, elements()
 * and the eleven 1i tokens of packetStruct all use the same field order, so a field added to one
 * must be added to all three at the same position.
 */
package com.galronix.gs.online.lib.protocol.packet.spreader

class SpreaderCalibrationResponseImpl : SpreaderCalibrationResponse() {

    override fun applyElements(elements: List<Any?>): Int {
        // Returns 11 after a full read; a short list returns its size plus one (seven elements
        // give 8), keeping fields already assigned. A null or non-Int element throws past the
        // catch.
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
            calibrationStep = elements[5] as Int
            index = 7
            calibrationSpeed = elements[6] as Int
            index = 8
            calibrationValve = elements[7] as Int
            index = 9
            progress = elements[8] as Int
            index = 10
            minFlowRate = elements[9] as Int
            index = 11
            maxFlowRate = elements[10] as Int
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
        elements.add(calibrationStep)
        elements.add(calibrationSpeed)
        elements.add(calibrationValve)
        elements.add(progress)
        elements.add(minFlowRate)
        elements.add(maxFlowRate)

        return elements
    }

    override fun packetStruct(): String {
        return "1i1i1i1i1i1i1i1i1i1i1i"
    }
}
