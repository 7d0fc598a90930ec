/*
 * Holds one Int flight command code for messages whose type defaults to 20001.
 */
package com.galronix.gs.online.lib.protocol.packet.command

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class FlightCommandPacket : BasePacket() {
    init {
        messageType = 20001
    }

    /* Message Info */

    /**
     * Flight Command
     */
    var command: Int = 0
}
