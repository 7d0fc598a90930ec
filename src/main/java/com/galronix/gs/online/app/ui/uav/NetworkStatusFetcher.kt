/*
 * Returns the first packet in a flow that NetworkStatusCheck accepts, typed as
 * NetworkStatusPacket.
 */
package com.galronix.gs.online.app.ui.uav

import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.Flow

class NetworkStatusFetcher {
    suspend fun <T> fetch(packets: Flow<T>): NetworkStatusPacket {
        val ftpInfo = packets.first(NetworkStatusCheck())
        // The cast cannot fail, because the check only accepts NetworkStatusPacket.
        return ftpInfo as NetworkStatusPacket
    }
}
