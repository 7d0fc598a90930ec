/*
 * Bit flags for no-fly-zone warning and emergency conditions.
 */
package com.galronix.gs.online.lib.protocol.packet

internal object Warning {
    const val NO_FLY_ZONE_WARNING = 0x4

    const val NO_FLY_ZONE_EMERGENCY = 0x8
}
