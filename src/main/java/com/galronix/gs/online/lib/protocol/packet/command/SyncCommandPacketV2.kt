package com.galronix.gs.online.lib.protocol.packet.command

import com.galronix.gs.online.lib.protocol.packet.BasePacket

/**
 * Version 2 of the sync request: message type 20010 (registered under protocol group 2) with the
 * sync command 241, as V1 sends, and the setting that names the version (2); the drone answers
 * with a 301 for command 241.
 */
abstract class SyncCommandPacketV2 : BasePacket() {
    init {
        messageType = 20010
    }

    /* Message Info */

    /**
     * System Command (241 = sync)
     */
    var command: Int = 241

    /**
     * Setting
     */
    var setting: Int = 0
}
