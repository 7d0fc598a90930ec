/*
 * Network status codes: 0 to 6 follow the radio and connection life cycle, while 16 and 17 report
 * the device access point turning on or off.
 */
package com.galronix.lib.unicom.protocol.constant

object NetworkStatus {

    const val RADIO_OFF: Int = 0
    const val RADIO_ON: Int = 1
    const val CONNECTING: Int = 2
    const val TIMEOUT: Int = 3
    const val CONNECTED: Int = 4
    const val DISCONNECTED: Int = 5
    const val NOT_ALLOWD: Int = 6
    const val DEVICE_AP_ON: Int = 16
    const val DEVICE_AP_OFF: Int = 17

}
