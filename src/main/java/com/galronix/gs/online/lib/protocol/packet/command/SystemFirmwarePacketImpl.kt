/*
 * Maps the firmware report packet to and from a flat list of twenty values: the five header
 * integers, thirteen firmware and configuration integers, the cameraID string and
 * nightFlightSystem. packetStruct, elements and applyElements must agree position by position,
 * because the list index is the only link between a value and its field.
 */
package com.galronix.gs.online.lib.protocol.packet.command

class SystemFirmwarePacketImpl : SystemFirmwarePacket() {

    override fun packetStruct(): String {
        // Eighteen "1i" tokens, then "4s" at the nineteenth position for cameraID, then a final
        // "1i" for nightFlightSystem.
        return "1i1i1i1i1i1i1i1i1i1i1i1i1i1i1i1i1i1i4s1i"
    }

    // Returns the 1-based position of the element being read when the list ran out, or the last position on success
    override fun applyElements(elements: List<Any?>): Int {
        // Example: a list of 11 values fills messageType through visionAppVersion, fails at
        // elements[11] with index already 12, and returns 12, while dsFirmwareVersion onward keep
        // their earlier values. Only a short list is absorbed; a wrong type or null at any
        // position leaves the method as an exception.
        var index = 1
        try{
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
            bootupCount = elements[5]  as Int
            index = 7
            protocolVersion = elements[6]  as Int
            index = 8
            uavConfiguration = elements[7]  as Int
            index = 9
            firmwareConfiguration = elements[8]  as Int
            index = 10
            firmwarePackageVersion = elements[9]  as Int
            index = 11
            visionAppVersion = elements[10]  as Int
            index = 12
            dsFirmwareVersion = elements[11]  as Int
            index = 13
            sbusVersion = elements[12]  as Int
            index = 14
            sprayVersion = elements[13]  as Int
            index = 15
            pmuVersion = elements[14]  as Int
            index = 16
            fcVersion = elements[15]  as Int
            index = 17
            chmVersion  = elements[16]  as Int
            index = 18
            spraySystem = elements[17]  as Int
            index = 19
            // This is the only cast to String, so a numeric value here throws instead of producing
            // a returned index.
            cameraID = elements[18]  as String
            index = 20
            nightFlightSystem = elements[19]  as Int
        }catch (e : IndexOutOfBoundsException){
        }
        return index
    }

    override fun elements(): MutableList<Any> {
        // The order here must match packetStruct and the indices read in applyElements.
        val elements: ArrayList<Any> = ArrayList()
        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        elements.add(bootupCount)
        elements.add(protocolVersion)
        elements.add(uavConfiguration)
        elements.add(firmwareConfiguration)
        elements.add(firmwarePackageVersion)
        elements.add(visionAppVersion)
        elements.add(dsFirmwareVersion)
        elements.add(sbusVersion)
        elements.add(sprayVersion)
        elements.add(pmuVersion)
        elements.add(fcVersion)
        elements.add(chmVersion)
        elements.add(spraySystem)
        elements.add(cameraID)
        elements.add(nightFlightSystem)
        return elements
    }


}
