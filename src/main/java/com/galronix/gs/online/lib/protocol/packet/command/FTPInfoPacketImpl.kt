/*
 * Converts an FTP info message between its packed element list and its fields, reading and writing
 * the same nine-element order: five Int header values, then user name, password, firmware path and
 * data path.
 */
package com.galronix.gs.online.lib.protocol.packet.command

class FTPInfoPacketImpl : FTPInfoPacket() {

    override fun packetStruct(): String {
        // Nine entries, five Int and then four string, in the same order that elements() writes
        // them.
        return "1i1i1i1i1i4s4s4s4s"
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
            userName = elements[index] as String

            index = lastIndex++
            password = elements[index] as String

            index = lastIndex++
            firmwarePath = elements[index] as String

            index = lastIndex++
            dataPath = elements[index] as String
        } catch (e: IndexOutOfBoundsException) {
            // Fewer elements than expected; return the count reached so far.
        }
        // Because lastIndex is bumped before each read, a short list returns one more than the
        // elements actually read: a three-element list returns 4.
        return lastIndex
    }

    override fun elements(): MutableList<Any> {
        val elements = mutableListOf<Any>()

        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        elements.add(userName)
        elements.add(password)
        elements.add(firmwarePath)
        elements.add(dataPath)
        return elements
    }
}
