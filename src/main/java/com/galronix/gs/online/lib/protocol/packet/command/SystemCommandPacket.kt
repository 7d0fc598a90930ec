/*
 * Presets message type 20010 in its initializer, so every subclass starts with it; command and
 * setting stay 0 until set or parsed.
 */
package com.galronix.gs.online.lib.protocol.packet.command

import com.galronix.gs.online.lib.protocol.packet.BasePacket

/**
 * Message type 20010: a system command with its setting; answered by a 301 with the same command.
 */
abstract class SystemCommandPacket : BasePacket() {
    init {
        messageType = 20010
    }

    /* Message Info */

    /**
     * System Command
     */
    var command: Int = 0

    /**
     * Setting
     */
    var setting: Int = 0
}
