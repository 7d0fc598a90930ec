/*
 * Concrete acquisition report packet that maps its fields to and from a flat fifteen-entry list:
 * five header fields, then ten report fields. The layout string, elements() and applyElements()
 * share that order and those types, so a change to one must be made in all three.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

class LocalBaseStationAcquisitionReportPacketImpl(): LocalBaseStationAcquisitionReportPacket() {

    override fun packetStruct(): String {
        // Twelve 1i tokens cover the Int entries at indexes 0 to 11, then three 1d tokens cover
        // the Double coordinates at 12 to 14.
        return "1i1i1i1i1i1i1i1i1i1i1i1i1d1d1d"
//                ________________________________
//        MessageTypeId: ------------------------- 0
//        MessageNumber: ------------------------- 1
//        UAVID: --------------------------------- 2
//        Timestamp: ----------------------------- 3
//        TimeOfDay: ----------------------------- 4
//        BaseStationId: ------------------------- 5
//        Acquisition mode: ---------------------- 6
//        Elapse acq. time: ---------------------- 7
//        Estimated acq. time left: -------------- 8
//        Precise position service type in use: -- 9
//        Satellites number: --------------------- 10
//        Gps type of position: ------------------ 11
//        Latitude: ------------------------------ 12
//        Longitude: ----------------------------- 13
//        Altitude: ------------------------------ 14
    }

    /**
     * Builds a new list on each call, in the order applyElements reads it.
     */
    override fun elements(): MutableList<Any> {
        var el = mutableListOf<Any>()
        el.add(messageType)
        el.add(messageNumber)
        el.add(uavId)
        el.add(timestamp)
        el.add(timeOfDay)
        el.add(baseStationId)
        el.add(acquisitionMode)
        el.add(elapseAcqTime)
        el.add(estimatedAcqTimeLeft)
        el.add(precisePositionServiceTypeInUse)
        el.add(numberOfSatellites)
        el.add(gpsPositionType)
        el.add(latitude)
        el.add(longitude)
        el.add(altitude)
        return el
    }

    /**
     * i is set to the one-based number of each element just before that element is read. A
     * complete list returns 15. A five-element list fills the header, fails at index 5 and returns
     * 6, keeping the fields already set. A null or mistyped entry throws, since only
     * IndexOutOfBoundsException is caught.
     */
    override fun applyElements(elements: List<Any?>): Int {
        var i = 1;
        try {
            messageType = elements[0] as Int
            i = 2;
            messageNumber = elements[1] as Int
            i = 3;
            uavId = elements[2] as Int
            i = 4;
            timestamp = elements[3] as Int
            i = 5;
            timeOfDay = elements[4] as Int
            i = 6;
            baseStationId = elements[5] as Int
            i = 7;
            acquisitionMode = elements[6] as Int
            i = 8;
            elapseAcqTime= elements[7] as Int
            i = 9;
            estimatedAcqTimeLeft = elements[8] as Int
            i = 10;
            precisePositionServiceTypeInUse = elements[9] as Int
            i = 11;
            numberOfSatellites = elements[10] as Int
            i = 12;
            gpsPositionType = elements[11] as Int
            i = 13;
            latitude = elements[12] as Double
            i = 14;
            longitude = elements[13] as Double
            i = 15;
            altitude = elements[14] as Double
        } catch (e: IndexOutOfBoundsException) {
            // i stays at the step whose element was missing
        }

        return i
    }
}
