/*
 * Single-bit masks from 0x01 to 0x10 for testing flags in a base station status value.
 */
package com.galronix.lib.unicom.protocol.constant

object BaseStationOperationStatus {

    const val INIT_MASK = 0x01
    const val ACQUISTION_MASK = 0x02
    const val OPERATION_MASK = 0x04
    const val FAULT_MASK = 0x08
    const val CHARGING_STATUS_MASK = 0x10

}
