/*
 * Integer codes for a base station's connection state: 0 to 5 describe link quality, 16 to 20
 * describe failures, and no code lies between them.
 */
package com.galronix.gs.online.lib.protocol.packet.baseStation

object BaseStationConnectionStatus {
    const val NO_CONNECTION = 0
    const val DISCONNECT = 1
    const val GOOD_CONNECTION = 2
    const val INTERMITTENT_CONNECTION = 3
    const val POOR_CONNECTION = 4
    const val CONNECTING = 5
    const val FAIL_TO_CONNECT = 17
    const val FAIL_TO_LOGIN = 16
    const val NO_BS_SERVICE = 18
    const val NO_AVAILABLE_ACCOUNT = 19
    const val GPS_NOT_READY = 20
}
