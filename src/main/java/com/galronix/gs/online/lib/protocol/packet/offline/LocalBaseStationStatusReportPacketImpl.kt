/*
 * Concrete status report packet that maps its fields to and from a flat fifteen-entry list: five
 * header fields, then ten status fields. The layout string, elements() and applyElements() must
 * keep the same order and types, or values land in the wrong fields or fail the casts.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

class LocalBaseStationStatusReportPacketImpl(): LocalBaseStationStatusReportPacket() {

    override fun packetStruct(): String {
        // Tokens by index: 1i for 0 to 6, 1d for the coordinates at 7 to 9, 1i for 10 to 12, 1f
        // for the battery voltage at 13 and 1i for 14.
        return "1i1i1i1i1i1i1i1d1d1d1i1i1i1f1i"
//                ________________________________
//        MessageTypeId:                 ------------------------- 0
//        MessageNumber:                 ------------------------- 1
//        UAVID:                         ------------------------- 2
//        Timestamp:                     ------------------------- 3
//        TimeOfDay:                     ------------------------- 4
//        BaseStationId:                 ------------------------- 5
//        version:                       ------------------------- 6
//        Latitude:                      ------------------------- 7
//        Longitude:                     ------------------------- 8
//        Altitude:                      ------------------------- 9
//        operationStatus:               ------------------------- 10
//        timeToShutdown:                ------------------------- 11
//        timeToLowPowerWarning:         ------------------------- 12
//        mainBatteryVoltage:            ------------------------- 13
//        deviceTemperature:             ------------------------- 14
    }

    /**
     * Builds a new list on each call. The voltage goes in as a boxed Float.
     */
    override fun elements(): MutableList<Any> {
        var el = mutableListOf<Any>()
        el.add(messageType)
        el.add(messageNumber)
        el.add(uavId)
        el.add(timestamp)
        el.add(timeOfDay)
        el.add(baseStationId)
        el.add(version)
        el.add(latitude)
        el.add(longitude)
        el.add(altitude)
        el.add(operationStatus)
        el.add(timeToShutdown)
        el.add(timeToLowPowerWarning)
        el.add(mainBatteryVoltage)
        el.add(deviceTemperature)
        return el
    }

    /**
     * i holds the one-based number of the element about to be read. A complete list returns 15,
     * and a ten-element list stops at index 10 and returns 11, keeping the fields already set.
     * Only a short list is caught; a null or mistyped entry throws.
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
            version = elements[6] as Int
            i = 8;
            latitude = elements[7] as Double
            i = 9;
            longitude = elements[8] as Double
            i = 10;
            altitude = elements[9] as Double
            i = 11;
            operationStatus = elements[10] as Int
            i = 12;
            timeToShutdown = elements[11] as Int
            i = 13;
            timeToLowPowerWarning = elements[12] as Int
            i = 14;
            // The voltage must arrive as a Float; a Double here throws ClassCastException.
            mainBatteryVoltage = elements[13] as Float
            i = 15;
            deviceTemperature = elements[14] as Int
        } catch (e: IndexOutOfBoundsException) {
            // i stays at the step whose element was missing
        }

        return i
    }
}
