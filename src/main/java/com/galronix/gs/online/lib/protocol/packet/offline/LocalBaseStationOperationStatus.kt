/*
 * Bit flags for a base station's operation status, with helpers that test them or render them as
 * text.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

object LocalBaseStationOperationStatus {
    const val INITIALIZATION      = 0b0000_0001
    const val ACQUISITION         = 0b0000_0010
    const val OPERATION           = 0b0000_0100
    const val FAULT               = 0b0000_1000
    const val CHARGING_STATUS     = 0b0001_0000


    /**
     * Appends a name for each set flag in bit order. For example, mask 6 gives
     * Acquisition/Operation/ with its trailing slash, while 0 or only unlisted bits such as 32
     * give ---.
     */
    fun getStatus(mask: Int): String {
        val sb = StringBuffer()
        if (mask.and(INITIALIZATION) == INITIALIZATION) {
            sb.append("Init/")
        }
        if (mask.and(ACQUISITION) == ACQUISITION) {
            sb.append("Acquisition/")
        }
        if (mask.and(OPERATION) == OPERATION) {
            sb.append("Operation/")
        }
        if (mask.and(FAULT) == FAULT) {
            sb.append("Fault/")
        }
        if (mask.and(CHARGING_STATUS) == CHARGING_STATUS) {
            sb.append("Charging")
        }
        if (sb.isEmpty()) {
            return "---"
        }

        return sb.toString()
    }

    /**
     * Tests the acquisition bit only and ignores the others, so 6 counts as both acquisitioning
     * and operation.
     */
    fun isAcquisitioning(operationStatus: Int): Boolean {
        return operationStatus.and(ACQUISITION) == ACQUISITION
    }

    fun isOperation(operationStatus: Int): Boolean {
        return operationStatus.and(OPERATION) == OPERATION
    }
}
