/*
 * Maps a device update request to and from a flat element list in the layout named by
 * packetStruct: six header integers, then two integers per device. applyElements reads the header,
 * sizes devices from the evaluated count, and hands each device the tail of the list that starts
 * at the running index. elements writes the same fields in the same order, so the two methods stay
 * mirror images.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import app.struct.StructPacker

class LocalNetworkDeviceUpdateRequestImpl : LocalNetworkDeviceUpdateRequest() {
    override fun packetStruct(): String {
        return "1i1i1i1i1i1i@-1<1i1i>"
    }

    override fun applyElements(elements: List<Any?>): Int {
        // i counts elements attempted: it ends at 6 after a full header, or at the failing index
        // plus one when the list is short, e.g. 4 for a three-element list.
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
            // Here i is 6, so index i-1 is where numberOfDevice was just read.
            val size_devices = StructPacker.evaluate("@-1<?>", elements, i)
            // The lambda's i is the array index and shadows the running index; only the outer i is
            // advanced by the device loop.
            devices = Array(size_devices, { i -> LocalNetworkUpdateRequestDevice() })
            (0 until size_devices).forEach { r_i -> i += devices[r_i].let { applyElementsOfLocalNetworkUpdateRequestDevice(elements.subList(i, elements.size), it) } }
        } catch (e: IndexOutOfBoundsException) {
        }
        return i
    }

    override fun elements(): MutableList<Any> {
        val elementsList = mutableListOf<Any>()
        elementsList.add(messageType)
        elementsList.add(messageNumber)
        elementsList.add(uavId)
        elementsList.add(timestamp)
        elementsList.add(timeOfDay)
        elementsList.add(numberOfDevice)
        val listDevices = mutableListOf<Any>()
        devices.forEach { listDevices.addAll(elementsOfLocalNetworkUpdateRequestDevice(it)) }
        elementsList.addAll(listDevices)
        return elementsList
    }

    fun elementsOfLocalNetworkUpdateRequestDevice(localNetworkUpdateRequestDevice: LocalNetworkUpdateRequestDevice): List<Any> {
        val elementsList = mutableListOf<Any>()
        elementsList.add(localNetworkUpdateRequestDevice.deviceId)
        elementsList.add(localNetworkUpdateRequestDevice.operation)
        return elementsList
    }

    fun applyElementsOfLocalNetworkUpdateRequestDevice(elements: List<Any?>, localNetworkUpdateRequestDevice: LocalNetworkUpdateRequestDevice): Int {
        var i = 1
        try {
            localNetworkUpdateRequestDevice.deviceId = elements[0] as Int
            i += 1
            localNetworkUpdateRequestDevice.operation = elements[1] as Int
        } catch (e: IndexOutOfBoundsException) {
        }
        return i
    }
}
