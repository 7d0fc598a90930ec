package com.galronix.gs.online.lib.protocol.packet.command

import com.galronix.gs.online.lib.protocol.packet.BasePacket

/**
 * Base for message type 543, a variant carrying one FTP entry per module instead of a single set.
 */
abstract class FTPInfoPacketV2 : BasePacket() {
    init {
        messageType = 543
    }

    // message info

    /**
     * Number of Module
     */
    var numberOfModule: Int = 0

    /**
     * List of FTP info.
     */
    var ftpInfos: Array<FtpInfo> = arrayOf()
}
