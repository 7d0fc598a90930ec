/*
 * Decodes and encodes a V2 FTP info message that carries one entry per module. A six-Int header is
 * followed by five elements per FtpInfo. applyElements sizes the array from StructPacker.evaluate
 * and hands each module's slice to applyElementsOfFtpInfo. elements() appends the
 * elementsOfFtpInfo output for every array entry.
 */
package com.galronix.gs.online.lib.protocol.packet.command

import app.struct.StructPacker

class FTPInfoPacketV2Impl : FTPInfoPacketV2() {

    override fun packetStruct(): String {
        return "1i1i1i1i1i1i@-1<1i4s4s4s4s>"
    }

    override fun applyElements(elements: List<Any?>): Int {
        var lastIndex = 0
        try {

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

            // The count is clamped to between 0 and the elements left, so with 16 elements and
            // lastIndex 6 at most 10 FtpInfo objects are built.
            val ftpInfoSize = StructPacker.evaluate("@-1<?>", elements, lastIndex)
                .coerceIn(0, maxOf(0, elements.size - lastIndex))
            ftpInfos = Array(ftpInfoSize) { FtpInfo() }

            repeat(ftpInfoSize) { ftpInfoIndex ->
                val subElements = elements.subList(lastIndex, elements.size)
                lastIndex += applyElementsOfFtpInfo(subElements, ftpInfos[ftpInfoIndex])
            }
        } catch (e: IndexOutOfBoundsException) {
            // Fewer elements than expected; return the count reached so far.
        }
        return lastIndex
    }

    /**
     * Fills one FtpInfo from the front of the slice and returns how far it got, which is 5 when
     * the entry is complete. An element of the wrong type throws ClassCastException to the caller.
     */
    fun applyElementsOfFtpInfo(elements: List<Any?>, ftpInfo: FtpInfo): Int {
        var lastIndex = 0
        try {

            var index = lastIndex++
            ftpInfo.moduleName = elements[index] as Int

            index = lastIndex++
            ftpInfo.userName = elements[index] as String

            index = lastIndex++
            ftpInfo.password = elements[index] as String

            index = lastIndex++
            ftpInfo.firmwarePath = elements[index] as String

            index = lastIndex++
            ftpInfo.dataPath = elements[index] as String
        } catch (e: IndexOutOfBoundsException) {
            // Fewer elements than expected; return the count reached so far.
        }
        return lastIndex
    }

    override fun elements(): MutableList<Any> {
        val elements = mutableListOf<Any>()

        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        // numberOfModule is written as it was set, not taken from ftpInfos.size, so callers must
        // keep the two equal.
        elements.add(numberOfModule)

        val ftpInfoElements = mutableListOf<Any>()
        repeat(ftpInfos.size) { ftpInfoIndex ->
            ftpInfoElements.addAll(elementsOfFtpInfo(ftpInfos[ftpInfoIndex]))
        }
        elements.addAll(ftpInfoElements)

        return elements
    }

    fun elementsOfFtpInfo(ftpInfo: FtpInfo): MutableList<Any> {
        val elements = mutableListOf<Any>()

        elements.add(ftpInfo.moduleName)
        elements.add(ftpInfo.userName)
        elements.add(ftpInfo.password)
        elements.add(ftpInfo.firmwarePath)
        elements.add(ftpInfo.dataPath)

        return elements
    }
}
