/*
 * Accepts only packets of type FTPInfoStatusPacket_v2; FtpPacketLoader uses it to pick FTP info.
 */
package com.galronix.gs.online.app.ui.uav

import com.galronix.lib.unicom.protocol.base.BasePacket
import com.galronix.lib.unicom.protocol.packet.dev.FTPInfoStatusPacket_v2

class FtpPacketFilter {
    suspend fun test(t: BasePacket): Boolean {
        return t is FTPInfoStatusPacket_v2
    }
}
