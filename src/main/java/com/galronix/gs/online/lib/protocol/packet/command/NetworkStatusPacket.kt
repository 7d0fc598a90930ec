/*
 * Holds a network status message whose type defaults to 541, with an Int IP address, a status
 * code, an SSID and a password, each starting as zero or empty.
 */
package com.galronix.gs.online.lib.protocol.packet.command

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class NetworkStatusPacket : BasePacket() {
    init {
        messageType = 541
    }

    // message info
    /**
     * IP Address
     */
    var ipAddress: Int = 0

    /**
     * Network Status
     */
    var networkStatus: Int = 0

    /**
     * SSID
     */
    var ssid: String = ""

    /**
     * Password
     */
    var pwd: String = ""
}
