/*
 * Integer codes for a night flight system configuration value.
 */
package com.galronix.gs.online.lib.protocol.packet.nightlight

object NightFlightSystemConfiguration {

    const val UNKNOW = 0
    const val NIGHT_LIGHT = 1

}
