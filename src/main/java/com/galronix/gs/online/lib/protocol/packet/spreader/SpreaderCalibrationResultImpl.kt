/*
 * Converts the result packet to and from a flat Int list: seven header values, then four per step.
 * applyElements reads the header, sizes the step array and fills each step from the remaining
 * slice; elements() writes the header and each step in the same order, matching packetStruct.
 */
package com.galronix.gs.online.lib.protocol.packet.spreader

import app.struct.StructPacker

class SpreaderCalibrationResultImpl : SpreaderCalibrationResult() {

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
            spreaderSpeedLevel = elements[5] as Int
            index = 7
            numberOfCalibrationStep = elements[6] as Int
            // Steps that fit in the tail, rounding up so a partial last step is allowed: 16
            // elements leave 9, giving (16 - 7 + 3) / 4 = 3.
            val maxSteps = (elements.size - index + 3) / 4
            // The step count comes from StructPacker, not numberOfCalibrationStep, clamped so a
            // large or negative value cannot size the array past the list.
            val dim = StructPacker.evaluate("@-1<?>", elements, index).coerceIn(0, maxSteps)
            calibrationSteps = Array<SpreaderCalibrationStep>(dim, {_-> SpreaderCalibrationStep()})
            for (i in 0 until dim) {
                // Each call returns elements consumed, 4 for a full step; with 16 elements and
                // three steps expected, index goes 7, 11, 15, then a one-element tail returns 2,
                // ending at 17.
                index += applyElementsOfSpreaderCalibrationStep(elements.subList(index, elements.size), calibrationSteps[i])
            }
        } catch (e: IndexOutOfBoundsException) {
        }

        return index
    }

    fun applyElementsOfSpreaderCalibrationStep(elements: List<Any?>, spreaderCalibrationStep: SpreaderCalibrationStep): Int {
        // Returns 4 for a full step, otherwise the slice size plus one.
        var index = 1
        try {
            spreaderCalibrationStep.calibrationStep = elements[0] as Int
            index = 2
            spreaderCalibrationStep.duration = elements[1] as Int
            index = 3
            spreaderCalibrationStep.valve = elements[2] as Int
            index = 4
            spreaderCalibrationStep.weight = elements[3] as Int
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
        elements.add(spreaderSpeedLevel)
        // Written as read, independent of calibrationSteps.size.
        elements.add(numberOfCalibrationStep)
        val childMutableList = mutableListOf<Any>()
        for (i in 0 until calibrationSteps.size) {
            childMutableList.addAll(elementsOfSpreaderCalibrationStep(calibrationSteps[i]))
        }
        elements.addAll(childMutableList)

        return elements
    }

    fun elementsOfSpreaderCalibrationStep(spreaderCalibrationStep: SpreaderCalibrationStep): MutableList<Any> {
        var elements = mutableListOf<Any>()

        elements.add(spreaderCalibrationStep.calibrationStep)
        elements.add(spreaderCalibrationStep.duration)
        elements.add(spreaderCalibrationStep.valve)
        elements.add(spreaderCalibrationStep.weight)

        return elements
    }

    override fun packetStruct(): String {
        return "1i1i1i1i1i1i1i@-1<1i1i1i1i>"
    }
}
