/*
 * Converts a local UAV pairing response to and from a flat value list. elements() writes six Int
 * header fields, then three values per device; applyElements reads the header back, gets the
 * device count from StructPacker and rebuilds each device from the rest of the list. Both
 * directions must keep the order packetStruct gives.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import app.struct.StructPacker

class LocalUavPairingResponseImpl : LocalUavPairingResponse() {
    override fun elements(): MutableList<Any> {
        val elements = mutableListOf<Any>()
        elements.add(this.messageType)
        elements.add(this.messageNumber)
        elements.add(this.uavId)
        elements.add(this.timestamp)
        elements.add(this.timeOfDay)
        elements.add(this.numberOfDevice)
        // numberOfDevice is written as stored, not recomputed from devices.
        val devicesList = mutableListOf<Any>()
        devices.indices.forEach {
            devicesList.addAll(elementsOfLocalNetworkParingResponseDevice(devices[it]))
        }
        elements.addAll(devicesList)
        return elements
    }

    /**
     * Six Int header fields, then a repeated group in the same order as the three per-device
     * values (deviceId, paringStatus, uuid).
     */
    override fun packetStruct(): String = "1i1i1i1i1i1i@-1<1i1i4s>"


    override fun applyElements(elements: List<Any?>): Int {
        // Starting at 1 lets the first read use index - 1 without advancing, so a full header
        // leaves index at 6; two devices of three values each make the result 12.
        var index = 1
        try {
            this.messageType = elements[index - 1] as Int
            this.messageNumber = elements[index++] as Int
            this.uavId = elements[index++] as Int
            this.timestamp = elements[index++] as Int
            this.timeOfDay = elements[index++] as Int
            this.numberOfDevice = elements[index++] as Int
            // Number of device groups that follow the header fields
            val devicesSize = StructPacker.evaluate("@-1<?>", elements, index)
            // Earlier devices are discarded, and the size comes from StructPacker rather than
            // numberOfDevice.
            this.devices = Array(devicesSize, { LocalNetworkParingResponseDevice() })
            repeat(devicesSize, {
                index += applyElementsOfLocalNetworkParingResponseDevice(elements.subList(
                        index,
                        elements.size
                ), devices[it])
            })
        } catch (e: IndexOutOfBoundsException) {
            return index
        }
        return index
    }


    /**
     * Reads from the front of the sublist and returns 3 when all three values are present; a value
     * of the wrong type throws ClassCastException, which is not caught.
     */
    fun applyElementsOfLocalNetworkParingResponseDevice(elements: List<Any?>, localNetworkParingResponseDevice: LocalNetworkParingResponseDevice): Int {
        var index = 1
        try {
            localNetworkParingResponseDevice.deviceId = elements[index - 1] as Int
            localNetworkParingResponseDevice.paringStatus = elements[index++] as Int
            localNetworkParingResponseDevice.uuid = elements[index++] as String
        } catch (e: IndexOutOfBoundsException) {
            return index
        }
        return index
    }

    fun elementsOfLocalNetworkParingResponseDevice(localNetworkParingResponseDevice: LocalNetworkParingResponseDevice): MutableList<Any> {
        val elements = mutableListOf<Any>()
        elements.add(localNetworkParingResponseDevice.deviceId)
        elements.add(localNetworkParingResponseDevice.paringStatus)
        elements.add(localNetworkParingResponseDevice.uuid)
        return elements
    }

}
