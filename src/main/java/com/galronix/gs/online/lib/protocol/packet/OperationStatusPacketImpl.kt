/*
 * Converts an operation-status packet between a decoded element list and typed fields.
 * applyElements reads the entries by fixed index into the properties, and elements() emits them
 * back in the same order. Only position links an entry to a field, so both methods must follow the
 * order given by packetStruct.
 */
package com.galronix.gs.online.lib.protocol.packet

import app.struct.StructPacker

internal class OperationStatusPacketImpl : OperationStatusPacket() {
    override fun packetStruct() = "1i1i1i1i1i1l1i1i1i1i1i1i1i1i2*@-1<i>"

    /**
     * Returns the 1-based position of the first missing element, or on success the number of
     * elements consumed. For example, a 10-entry list fails at elements[10] and returns 11, while
     * 14 fixed entries plus 3 requests return 17.
     */
    override fun applyElements(elements: List<Any?>): Int {

        try { messageType = elements[0] as Int } catch (e: IndexOutOfBoundsException) { return 1 }
        try { messageNumber = elements[1] as Int } catch (e: IndexOutOfBoundsException) { return 2 }
        try { uavId = elements[2] as Int } catch (e: IndexOutOfBoundsException) { return 3 }
        try { timestamp = elements[3] as Int } catch (e: IndexOutOfBoundsException) { return 4 }
        try { timeOfDay = elements[4] as Int } catch (e: IndexOutOfBoundsException) { return 5 }
        try { missionId = elements[5] as Long } catch (e: IndexOutOfBoundsException) { return 6 }
        try { state = elements[6] as Int } catch (e: IndexOutOfBoundsException) { return 7 }
        try { operationMode = elements[7] as Int } catch (e: IndexOutOfBoundsException) { return 8 }
        try { featureAvailability = elements[8] as Int } catch (e: IndexOutOfBoundsException) { return 9 }
        try { flightReadiness = elements[9] as Int } catch (e: IndexOutOfBoundsException) { return 10 }
        try { operationStatus = elements[10] as Int } catch (e: IndexOutOfBoundsException) { return 11 }
        try { missionStatus = elements[11] as Int } catch (e: IndexOutOfBoundsException) { return 12 }
        try { warning = elements[12] as Int } catch (e: IndexOutOfBoundsException) { return 13 }
        try {
            numOfReq = elements[13] as Int

            // StructPacker works out the length of the trailing request array starting at index
            // 14. An index error here or at elements[13] falls to the outer catch and returns 14.
            val reqLength = StructPacker.evaluate("2*@-1<i>", elements, 14)
            val requestArray = IntArray(reqLength)
            // The array is stored before it is filled, so a truncated list leaves zeros in the
            // unfilled slots.
            this.requestArray = requestArray

            var i = 14
            for (n in 0 until reqLength) {
                try { requestArray[n] = elements[i] as Int }
                catch (e: IndexOutOfBoundsException) { return i + 1 }
                i++
            }
        }
        catch (e: IndexOutOfBoundsException) { return 14 }

        return 14 + requestArray.size
    }

    override fun elements() = mutableListOf<Any>().apply {
        add(messageType)
        add(messageNumber)
        add(uavId)
        add(timestamp)
        add(timeOfDay)
        add(missionId)
        add(state)
        add(operationMode)
        add(featureAvailability)
        add(flightReadiness)
        add(operationStatus)
        add(missionStatus)
        add(warning)
        add(numOfReq)
        // Request values follow numOfReq, so repacking keeps the decoded order.
        for (i in 0 until requestArray.size)
            add(requestArray[i])
    }

}
