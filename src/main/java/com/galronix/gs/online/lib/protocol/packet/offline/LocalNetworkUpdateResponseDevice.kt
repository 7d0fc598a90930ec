/*
 * Holds one device's id, update status and operation code; operation starts at 1.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

class LocalNetworkUpdateResponseDevice {
    var deviceId: Long = 0

    var updateStatus: Int = 0

    var operation: Int = 1
}
