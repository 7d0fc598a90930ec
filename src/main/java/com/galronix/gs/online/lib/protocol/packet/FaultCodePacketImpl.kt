/*
 * Maps a fault packet to and from the flat element list described by packetStruct: seven header
 * values followed by one header/mask pair per fault code.
 */
package com.galronix.gs.online.lib.protocol.packet

import app.struct.StructPacker

class FaultCodePacketImpl : FaultCodePacket() {
    override fun applyElements(elements: List<Any?>): Int {
        // On failure reading element k, this returns k+1 without throwing. After the header it
        // holds 7, and the fault-code pairs then add to it.
        var index = 1
        try {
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
            missionId = elements[5] as Long
            index = 7
            numberOfFaultCode = elements[6] as Int

            // The array size comes from StructPacker.evaluate on the element list, not from
            // numberOfFaultCode.
            val size = StructPacker.evaluate("@-1<?>", elements, 7)
            faultCodes = Array(size){
                FaultCode()
            }

            for ( i in 0 until size) {
                // Each pair is read from a sublist starting at index, and its return value
                // advances index; one complete fault code brings the total to 9.
                index += applyElementsOfFaultCode(elements.subList(index, elements.size), faultCodes[i])
            }
        } catch (noUse: IndexOutOfBoundsException) {
        }
        return index
    }

    /**
     * Fills faultCode from the start of elements and returns how far the caller advances.
     */
    fun applyElementsOfFaultCode(elements: List<Any?>, faultCode: FaultCode): Int {
        // Returns 2 whenever the header was read, even if the mask is missing, and 1 if the list
        // is empty.
        var index = 1
        try {
            faultCode.codeHeader = (elements[0] as Int)
            index = 2
            faultCode.codeMask = (elements[1] as Long)
        } catch (noUse: IndexOutOfBoundsException) {
        }
        return index
    }

    /**
     * Emits elements in the order applyElements reads them. The number of pairs follows
     * faultCodes.size, not numberOfFaultCode.
     */
    override fun elements(): List<Any> {
        val elements: MutableList<Any> = ArrayList()
        elements.add(messageType)
        elements.add(messageNumber)
        elements.add(uavId)
        elements.add(timestamp)
        elements.add(timeOfDay)
        elements.add(missionId)
        elements.add(numberOfFaultCode)

        val faultCodessubelement: MutableList<Any> = ArrayList()
        for (i in 0 until faultCodes.size) {
            faultCodessubelement.addAll(elementsOfFaultCode(faultCodes[i]))
        }
        elements.addAll(faultCodessubelement)
        return elements
    }

    fun elementsOfFaultCode(faultCode: FaultCode): List<Any> {
        val elements: MutableList<Any> = ArrayList()
        elements.add(faultCode.codeHeader)
        elements.add(faultCode.codeMask)
        return elements
    }

    override fun packetStruct(): String {
        // The i, l and d letters line up with the Int and Long values that elements() produces,
        // and the bracketed part with each header/mask pair.
        return "1i1i1i1i1i1l1i@-1<1i1l>"
    }
}
