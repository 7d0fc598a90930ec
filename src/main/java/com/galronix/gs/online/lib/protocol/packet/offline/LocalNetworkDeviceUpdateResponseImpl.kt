/*
 * Maps a device update response to and from a flat element list: seven header integers, including
 * numberOfDevice and progress, then per device a Long id and two integers. applyElements fills
 * devices from the evaluated count, giving each device the sublist that starts at the running
 * index. elements emits the same order back.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import app.struct.StructPacker

class LocalNetworkDeviceUpdateResponseImpl : LocalNetworkDeviceUpdateResponse() {
    override fun packetStruct(): String {
        return "1i1i1i1i1i1i1i@-2<1l1i1i>"
    }

    override fun applyElements(elements: List<Any?>): Int {
        // Only IndexOutOfBoundsException is caught; an element of the wrong type stops parsing
        // with a ClassCastException.
        var i = 1
        try {
            messageType = elements[0] as Int
            i += 1
            messageNumber = elements[1] as Int
            i += 1
            uavId = elements[2] as Int
            i += 1
            timestamp = elements[3] as Int
            i += 1
            timeOfDay = elements[4] as Int
            i += 1
            numberOfDevice = elements[5] as Int
            i += 1
            progress = elements[6] as Int
            // The repeat count is numberOfDevice, two elements back from the current index
            // (progress stands between).
            val size_devices = StructPacker.evaluate("@-2<?>", elements, i)
            // Each device call returns 3 when all its fields are present, so for two devices i
            // goes 7, 10, 13.
            devices = Array(size_devices, { i -> LocalNetworkUpdateResponseDevice() })
            (0 until size_devices).forEach { r_i -> i += devices[r_i].let { applyElementsOfLocalNetworkUpdateResponseDevice(elements.subList(i, elements.size), it) } }
        } catch (e: IndexOutOfBoundsException) {
        }
        return i
    }

    override fun elements(): List<Any> {
        val elementsList = mutableListOf<Any>()
        elementsList.add(messageType)
        elementsList.add(messageNumber)
        elementsList.add(uavId)
        elementsList.add(timestamp)
        elementsList.add(timeOfDay)
        // numberOfDevice is written as stored, not taken from devices.size, so callers that change
        // devices must keep the two equal.
        elementsList.add(numberOfDevice)
        elementsList.add(progress)
        val listDevices = mutableListOf<Any>()
        devices.forEach { listDevices.addAll(elementsOfLocalNetworkUpdateResponseDevice(it)) }
        elementsList.addAll(listDevices)
        return elementsList
    }

    fun elementsOfLocalNetworkUpdateResponseDevice(localNetworkUpdateResponseDevice: LocalNetworkUpdateResponseDevice): List<Any> {
        val elementsList = mutableListOf<Any>()
        elementsList.add(localNetworkUpdateResponseDevice.deviceId)
        elementsList.add(localNetworkUpdateResponseDevice.operation)
        elementsList.add(localNetworkUpdateResponseDevice.updateStatus)
        return elementsList
    }

    fun applyElementsOfLocalNetworkUpdateResponseDevice(elements: List<Any?>, localNetworkUpdateResponseDevice: LocalNetworkUpdateResponseDevice): Int {
        // Returns one more than the index of the last element tried: 3 for a full device, 1 when
        // the sublist is empty.
        var i = 1
        try {
            localNetworkUpdateResponseDevice.deviceId = elements[0] as Long
            i += 1
            localNetworkUpdateResponseDevice.operation = elements[1] as Int
            i += 1
            localNetworkUpdateResponseDevice.updateStatus = elements[2] as Int
        } catch (e: IndexOutOfBoundsException) {
        }
        return i
    }
}
