package com.galronix.gs.online.lib.protocol.packet.command

/**
 * Network state for one module; networkStatus holds a NetworkStatus value.
 */
class NetworkStatusInfo {

    /**
     * Module Type
     */
    var moduleType: Int = 0

    /**
     * Network Status (RADIO_OFF = 0)
     */
    var networkStatus: Int = 0

    /**
     * IP Address
     */
    var ipAddress: Int = 0

    /**
     * SSID
     */
    var ssid: String = ""

    /**
     * Password
     */
    var pwd: String = ""
}
