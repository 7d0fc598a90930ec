/*
 * Base for the 301 reply: the initializer presets the message type, and commandId and response
 * stay 0 until a subclass parses or sets them.
 */
package com.galronix.gs.online.lib.protocol.packet.command

import com.galronix.gs.online.lib.protocol.packet.BasePacket

/**
 * Message type 301, the reply to a system command (20010) naming which command and its outcome.
 */
abstract class SystemCommandResponsePacket : BasePacket() {
    init {
        messageType = 301
    }

    /* Message Info */

    /**
     * Command ID
     */
    var commandId: Int = 0

    /**
     * Response
     */
    var response: Int = 0
}
