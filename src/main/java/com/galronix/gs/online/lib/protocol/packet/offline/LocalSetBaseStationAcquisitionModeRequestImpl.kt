/*
 * Flattens this request to eight Ints and reads it back in one fixed order. elements(),
 * applyElements and packetStruct all follow that order: the BasePacket header fields first, then
 * base station id, mode command and time.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

class LocalSetBaseStationAcquisitionModeRequestImpl: LocalSetBaseStationAcquisitionModeRequest(){
    /**
     * Assigns fields in list order and returns idx, which is 8 for a full list. A short list stops
     * at the first missing index without error, while a non-Int element throws an uncaught
     * ClassCastException.
     */
    override fun applyElements(elements: List<Any?>): Int {
        var idx = 0
        try {
            messageType = elements[idx ++] as Int

            messageNumber = elements[idx ++] as Int

            uavId = elements[idx ++] as Int

            timestamp = elements[idx ++] as Int

            timeOfDay = elements[idx ++] as Int

            basestationId = elements[idx ++] as Int

            acquisitionModeCommand = elements[idx ++] as Int

            acquisitionTime = elements[idx ++] as Int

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

        output.add(basestationId)

        output.add(acquisitionModeCommand)

        output.add(acquisitionTime)

        return output;
    }

    /**
     * Eight 1i tokens, one per Int added by elements(), in the same order.
     */
    override fun packetStruct(): String = "1i1i1i1i1i1i1i1i"
}
