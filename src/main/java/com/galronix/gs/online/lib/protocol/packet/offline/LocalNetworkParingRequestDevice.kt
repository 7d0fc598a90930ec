/*
 * Mutable pairing request device holder: deviceId defaults to 0, uavMac empty.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

class LocalNetworkParingRequestDevice {
    var deviceId = 0
    var uavMac = ""
}
