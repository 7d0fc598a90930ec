/*
 * Maps the true-position status response to and from a flat list of values. applyElements reads
 * the inherited header fields and then the status fields, elements() emits them in the same order,
 * and packetStruct() lists that order by type. A change to one of the three must be made in all
 * three.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

class LocalBaseStationTruePositionStatusResponseImpl : LocalBaseStationTruePositionStatusResponse() {
    // Returns the 1-based position of the last element read, or of the first missing one
    override fun applyElements(elements: List<Any?>): Int {
        var i = 1
        try {
            // Element 0 is read as i - 1 so that i already counts 1-based. A null or wrongly typed
            // element makes the cast throw, and that exception is not caught, so every field read
            // before it has already been set.
            messageType = elements[i - 1] as Int
            messageNumber = elements[i++] as Int
            uavId = elements[i++] as Int
            timestamp = elements[i++] as Int
            timeOfDay = elements[i++] as Int
            // basestationId comes sixth, right after the header, although the parent declares it
            // last. A five-element list fails here, returns 6 and leaves every later field
            // unchanged.
            basestationId = elements[i++] as Int
            acquisitionStatus = elements[i++] as Int
            positionAcqType = elements[i++] as Int
            precisePositionServiceInUse = elements[i++] as Int
            acqTime = elements[i++] as Int
            remainingAcquisitionTime = elements[i++] as Int
            latitude = elements[i++] as Double
            longitude = elements[i++] as Double
            altitude = elements[i++] as Double
            latitudeStd = elements[i++] as Float
            longitudeStd = elements[i++] as Float
            altitideStd = elements[i++] as Float
            errorCode = elements[i++] as Int
        } catch (indexOutOfBounds: IndexOutOfBoundsException) {}

        return i
    }

    override fun elements(): MutableList<Any> {
        val elements = mutableListOf<Any>()
        elements.add(messageType as Any)
        elements.add(messageNumber as Any)
        elements.add(uavId as Any)
        elements.add(timestamp as Any)
        elements.add(timeOfDay as Any)
        elements.add(basestationId as Any)
        elements.add(acquisitionStatus as Any)
        elements.add(positionAcqType as Any)
        elements.add(precisePositionServiceInUse as Any)
        elements.add(acqTime as Any)
        elements.add(remainingAcquisitionTime as Any)
        elements.add(latitude as Any)
        elements.add(longitude as Any)
        elements.add(altitude as Any)
        elements.add(latitudeStd as Any)
        elements.add(longitudeStd as Any)
        elements.add(altitideStd as Any)
        elements.add(errorCode as Any)
        return elements
    }

    override fun packetStruct(): String {
        // There are eighteen pairs, one per element: eleven i, three d, three f and a final i,
        // matching the Int, Double and Float elements in order.
        return "1i1i1i1i1i1i1i1i1i1i1i1d1d1d1f1f1f1i"
    }
}
