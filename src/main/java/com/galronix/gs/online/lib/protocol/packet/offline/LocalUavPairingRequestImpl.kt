/*
 * Flattens the pairing request to a list and rebuilds it from one: nine scalar values, then two
 * values per device, id and MAC. Helper methods handle each device entry on both paths, and
 * packetStruct writes the same layout with the device group as @-1<1i4s>.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import app.struct.StructPacker

class LocalUavPairingRequestImpl: LocalUavPairingRequest(){
    override fun applyElements(elements: List<Any?>): Int {
        var idx = 0
        try {
            messageType = elements[idx ++] as Int

            messageNumber = elements[idx ++] as Int

            uavId = elements[idx ++] as Int

            timestamp = elements[idx ++] as Int

            timeOfDay = elements[idx ++] as Int

            pairingPassword = elements[idx ++] as String

            mobileLatitude = elements[idx ++] as Double

            mobileLongitude = elements[idx ++] as Double

            numberOfDevice = elements[idx ++] as Int

            // StructPacker computes the device count from the @-1 reference at the current
            // position, and that result, not numberOfDevice directly, sizes the array.
            val arr2_length = StructPacker.evaluate("@-1<?>", elements, idx)
            // Rejects a negative count or one larger than the elements left. The throw lands in
            // the catch below, so devices keeps its old value and idx stays at 9. For example,
            // with 13 elements and idx 9, a count of 5 is rejected while 2 passes.
            if (arr2_length < 0 || arr2_length > elements.size - idx) {
                throw IndexOutOfBoundsException("device count $arr2_length exceeds packet elements")
            }
            devices = Array(arr2_length, {LocalNetworkParingRequestDevice()})
            for (j in 0 until arr2_length) {
                // Each call sees only the rest of the list and returns how many elements it used,
                // which moves idx to the next device.
                idx += applyElementsOfLocalNetworkParingRequestDevice(elements.subList(idx,elements.size), devices[j])
            }

        } catch(e: IndexOutOfBoundsException) {}

        return idx;
    }

    /**
     * Reads deviceId and then uavMac from the front of the list, and returns the count used, which
     * is 2 when both are present.
     */
    fun applyElementsOfLocalNetworkParingRequestDevice(elements: List<Any?>, localNetworkParingRequestDevice: LocalNetworkParingRequestDevice): Int {
        var idx = 0
        try {
            localNetworkParingRequestDevice.deviceId = elements[idx ++] as Int

            localNetworkParingRequestDevice.uavMac = elements[idx ++] as String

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

        output.add(pairingPassword)

        output.add(mobileLatitude)

        output.add(mobileLongitude)

        output.add(numberOfDevice)

        // Each device adds two elements in order; numberOfDevice is written above as stored,
        // independent of devices.size.
        val arr2_output: ArrayList<Any> = ArrayList<Any>()
        for (j in 0 until devices.size) {
            arr2_output.addAll(elementsOfLocalNetworkParingRequestDevice(devices[j]))
        }
        output.addAll(arr2_output)

        return output;
    }

    fun elementsOfLocalNetworkParingRequestDevice(localNetworkParingRequestDevice: LocalNetworkParingRequestDevice): List<Any> {
        val output: ArrayList<Any> = ArrayList<Any>()

        output.add(localNetworkParingRequestDevice.deviceId)

        output.add(localNetworkParingRequestDevice.uavMac)

        return output;
    }

    /**
     * Nine tokens for the header and scalar fields, then the per-device group 1i4s, matching
     * elementsOfLocalNetworkParingRequestDevice.
     */
    override fun packetStruct(): String = "1i1i1i1i1i4s1d1d1i@-1<1i4s>"
}
