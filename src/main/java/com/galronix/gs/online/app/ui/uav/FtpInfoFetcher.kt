/*
 * Suspends on a packet flow until the first FTPInfoPacket arrives and returns it.
 */
package com.galronix.gs.online.app.ui.uav

import com.galronix.gs.online.lib.protocol.packet.command.FTPInfoPacket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.Flow

class FtpInfoFetcher {
    suspend fun <T> fetch(packets: Flow<T>): FTPInfoPacket {
        // Throws NoSuchElementException if the flow completes without one.
        val ftpInfo = packets.first { it is FTPInfoPacket }
        return ftpInfo as FTPInfoPacket
    }
}
