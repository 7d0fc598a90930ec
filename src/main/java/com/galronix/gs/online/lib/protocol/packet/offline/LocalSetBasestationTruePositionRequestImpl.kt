/*
 * Converts the true-position request to and from a flat list of fourteen values: five header Ints,
 * three request Ints, three Doubles and three Floats. elements(), applyElements and packetStruct
 * share this order, so changing a field's type or position means changing all three together.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

class LocalSetBasestationTruePositionRequestImpl: LocalSetBasestationTruePositionRequest(){
    /**
     * Reads elements by position and returns idx, which is 14 for a complete list. Casts are
     * exact, so a Float where a Double is expected throws ClassCastException, which is not caught.
     * Only a missing index ends parsing quietly, and it leaves later fields at their previous
     * values.
     */
    override fun applyElements(elements: List<Any?>): Int {
        var idx = 0
        try {
            messageType = elements[idx ++] as Int

            messageNumber = elements[idx ++] as Int

            uavId = elements[idx ++] as Int

            timestamp = elements[idx ++] as Int

            timeOfDay = elements[idx ++] as Int

            basestationId = elements[idx ++] as Int

            positionAcqType = elements[idx ++] as Int

            acqTime = elements[idx ++] as Int

            latitude = elements[idx ++] as Double

            longitude = elements[idx ++] as Double

            altitude = elements[idx ++] as Double

            latitudeStd = elements[idx ++] as Float

            longitudeStd = elements[idx ++] as Float

            altitudeStd = elements[idx ++] as Float

        } catch(e: IndexOutOfBoundsException) {}

        return idx;
    }

    override fun elements(): List<Any> {
        val output: ArrayList<Any> = ArrayList<Any>()

        output.add(messageType)

        output.add(messageNumber)

        output.add(uavId)

        output.add(timestamp)

        output.add(timeOfDay)

        output.add(basestationId)

        output.add(positionAcqType)

        output.add(acqTime)

        output.add(latitude)

        output.add(longitude)

        output.add(altitude)

        output.add(latitudeStd)

        output.add(longitudeStd)

        output.add(altitudeStd)

        return output;
    }

    /**
     * Eight 1i tokens, then one 1d per Double and one 1f per Float, matching elements() one for
     * one.
     */
    override fun packetStruct(): String = "1i1i1i1i1i1i1i1i1d1d1d1f1f1f"
}
