/*
 * Mutable pairing response device holder; deviceId and paringStatus start at 0.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

class LocalNetworkParingResponseDevice {
    var deviceId = 0
    var paringStatus = 0
    var uuid = ""
}
