/*
 * Masks that select the no-fly-zone warning and emergency bits from a status value.
 */
package com.galronix.gs.online.lib.protocol.packet

internal object WarningStatus {
    const val NOFLY_ZONE_WARNING_MASK = 0x4

    const val NOFLY_ZONE_EMERGENCY_MASK = 0x8
}
