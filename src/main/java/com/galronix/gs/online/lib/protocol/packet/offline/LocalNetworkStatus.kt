/*
 * Named integer status codes; only 1 and 2 are defined here.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

object LocalNetworkStatus {
    const val BLE = 1
    const val MODEM_NETWORK = 2
}
