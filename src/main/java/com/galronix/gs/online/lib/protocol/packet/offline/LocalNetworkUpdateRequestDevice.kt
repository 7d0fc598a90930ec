/*
 * Update request device entry, encoded as two integers; operation defaults to 1.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

class LocalNetworkUpdateRequestDevice {
    var deviceId = 0
    var operation = 1
}
