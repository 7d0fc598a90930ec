/*
 * Passes only network status and FTP info packets to the wrapped collector and silently drops
 * every other packet type.
 */
package com.galronix.gs.online.app.ui.uav

import app.struct.packet.Packet
import com.galronix.gs.online.lib.protocol.packet.command.FTPInfoPacket
import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacket
import kotlinx.coroutines.flow.FlowCollector

class DownloadLogFilterCollector(
    val unsafeFlow: FlowCollector<Packet>,
    val filterFlow: DownloadLogFilterFlow
) : FlowCollector<Packet> {
    override suspend fun emit(value: Packet) {
        // The when is a statement with no else, so other packets just fall through.
        when (value) {
            is NetworkStatusPacket,
            is FTPInfoPacket ->
                unsafeFlow.emit(value)
        }
    }
}
