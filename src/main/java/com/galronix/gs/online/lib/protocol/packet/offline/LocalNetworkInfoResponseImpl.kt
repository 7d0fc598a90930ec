/*
 * Maps the info response to and from a flat element list: seven header integers ending with
 * networkId and numberofDevice, then per device an integer, a String and three integers.
 * applyElements caps the declared device count by what the list can still hold, then sizes devices
 * and walks each device's sublist. elements writes the same order back.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import app.struct.StructPacker

class LocalNetworkInfoResponseImpl : LocalNetworkInfoResponse() {
    override fun packetStruct(): String {
        return "1i1i1i1i1i1i1i@-1<1i4s1i1i1i>"
    }

    override fun applyElements(elements: List<Any?>): Int {
        // i is 7 once numberofDevice is read, which is also the first device's start index.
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
            networkId = elements[5] as Int
            i += 1
            numberofDevice = elements[6] as Int
            // Each device takes five elements, so the cap rounds the remainder up: with 17
            // elements and i = 7, (10 + 4) / 5 = 2, so a declared 9 becomes 2; 18 elements give 3,
            // the last one partial. A negative count becomes 0.
            val size_devices = StructPacker.evaluate("@-1<?>", elements, i).coerceIn(0, (elements.size - i + 4) / 5)
            devices = Array(size_devices, { i -> LocalNetworkDevice() })
            (0 until size_devices).forEach { r_i -> i += devices[r_i].let { applyElementsOfLocalNetworkDevice(elements.subList(i, elements.size), it) } }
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
        elementsList.add(networkId)
        elementsList.add(numberofDevice)
        val listDevices = mutableListOf<Any>()
        devices.forEach { listDevices.addAll(elementsOfLocalNetworkDevice(it)) }
        elementsList.addAll(listDevices)
        return elementsList
    }

    fun elementsOfLocalNetworkDevice(localNetworkDevice: LocalNetworkDevice): List<Any> {
        val elementsList = mutableListOf<Any>()
        elementsList.add(localNetworkDevice.deviceId)
        elementsList.add(localNetworkDevice.deviceMac)
        elementsList.add(localNetworkDevice.localNetWorkStatus)
        elementsList.add(localNetworkDevice.deviceConfiguration)
        elementsList.add(localNetworkDevice.networkId)
        return elementsList
    }

    fun applyElementsOfLocalNetworkDevice(elements: List<Any?>, localNetworkDevice: LocalNetworkDevice): Int {
        // Returns 5 for a complete device, which moves the caller's index to the next device.
        var i = 1
        try {
            localNetworkDevice.deviceId = elements[0] as Int
            i += 1
            localNetworkDevice.deviceMac = elements[1] as String
            i += 1
            localNetworkDevice.localNetWorkStatus = elements[2] as Int
            i += 1
            localNetworkDevice.deviceConfiguration = elements[3] as Int
            i += 1
            localNetworkDevice.networkId = elements[4] as Int
        } catch (e: IndexOutOfBoundsException) {
        }
        return i
    }
}
