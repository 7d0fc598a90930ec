/*
 * Encodes and decodes the per-module network status packet: six flat ints, then one five-field
 * group per module. elements() writes a flat list in packetStruct order. applyElements() reads the
 * six ints, then hands each group's tail of the list to applyElementsOfNetworkStatusInfo and
 * advances by the count it returns.
 */
package com.galronix.gs.online.lib.protocol.packet.command

import app.struct.StructPacker

class NetworkStatusPacketV2Impl : NetworkStatusPacketV2() {

    override fun packetStruct(): String {
        // Six header ints, then a repeated group of three ints and two strings; the group count
        // is the element before it ("@-1").
        return "1i1i1i1i1i1i@-1<1i1i1i4s4s>"
    }

    /**
     * Returns the number of elements consumed, including every parsed NetworkStatusInfo group.
     */
    override fun applyElements(elements: List<Any?>): Int {
        var lastIndex = 0
        try {

            // Each step increments lastIndex before it reads, so on a short list the returned
            // count already includes the field whose read failed.
            var index = lastIndex++
            messageType = elements[index] as Int

            index = lastIndex++
            messageNumber = elements[index] as Int

            index = lastIndex++
            uavId = elements[index] as Int

            index = lastIndex++
            timestamp = elements[index] as Int

            index = lastIndex++
            timeOfDay = elements[index] as Int

            index = lastIndex++
            numberOfModule = elements[index] as Int

            // Group count is clamped to the elements left, as in FTPInfoPacketV2Impl.
            val infoSize = StructPacker.evaluate("@-1<?>", elements, lastIndex)
                .coerceIn(0, maxOf(0, elements.size - lastIndex))
            // Fresh NetworkStatusInfo objects replace any earlier array, so a reused packet keeps
            // nothing from a previous parse.
            networkStatusInfos = Array(infoSize) { NetworkStatusInfo() }

            repeat(infoSize) { infoIndex ->
                val subElements = elements.subList(lastIndex, elements.size)
                lastIndex += applyElementsOfNetworkStatusInfo(subElements, networkStatusInfos[infoIndex])
            }
        } catch (e: IndexOutOfBoundsException) {
            // Fewer elements than expected; return the count reached so far.
        }
        return lastIndex
    }

    /**
     * Fills one NetworkStatusInfo from the start of elements and returns how many of its five
     * fields were read, fewer on a short list.
     */
    fun applyElementsOfNetworkStatusInfo(elements: List<Any?>, info: NetworkStatusInfo): Int {
        var lastIndex = 0
        try {

            var index = lastIndex++
            info.moduleType = elements[index] as Int

            index = lastIndex++
            info.networkStatus = elements[index] as Int

            index = lastIndex++
            info.ipAddress = elements[index] as Int

            index = lastIndex++
            info.ssid = elements[index] as String

            index = lastIndex++
            info.pwd = elements[index] as String
        } catch (e: IndexOutOfBoundsException) {
            // Fewer elements than expected; return the count reached so far.
        }
        return lastIndex
    }

    /**
     * Writes networkStatusInfos.size groups after numberOfModule; numberOfModule is sent as
     * stored.
     */
    override fun elements(): MutableList<Any> {
        val elements = mutableListOf<Any>()

        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        // Receivers take the group count from this element ("@-1"), so it has to equal
        // networkStatusInfos.size for the groups to read back.
        elements.add(numberOfModule)

        networkStatusInfos.forEach { elements.addAll(elementsOfNetworkStatusInfo(it)) }

        return elements
    }

    /**
     * The order must match the group in packetStruct and applyElementsOfNetworkStatusInfo:
     * moduleType, networkStatus, ipAddress, ssid, pwd.
     */
    fun elementsOfNetworkStatusInfo(info: NetworkStatusInfo): MutableList<Any> {
        val elements = mutableListOf<Any>()

        elements.add(info.moduleType)
        elements.add(info.networkStatus)
        elements.add(info.ipAddress)
        elements.add(info.ssid)
        elements.add(info.pwd)

        return elements
    }
}
