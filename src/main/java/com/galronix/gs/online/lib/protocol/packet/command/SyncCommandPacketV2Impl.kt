/*
 * Inherits layout and parsing unchanged from SystemCommandPacketImpl and only presets command to
 * 241 when constructed.
 */
package com.galronix.gs.online.lib.protocol.packet.command

/**
 * Version 2 of the sync request: the system command packet (message type 20010, registered under
 * protocol group 2) with the sync command 241, as V1 sends, and the setting that names the version
 * (2); the drone answers with a 301 for command 241.
 */
class SyncCommandPacketV2Impl : SystemCommandPacketImpl() {
    init {
        command = 241
    }
}
