/*
 * Passes through only network status packets of either version from an upstream packet flow and
 * drops all others. Each call to collect starts a new collection of the upstream, and matches are
 * forwarded in arrival order.
 */
package com.galronix.gs.online.app.ui.log

import app.struct.packet.Packet
import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacket
import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacketV2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class NetworkStatusFilterFlow(private val upstream: Flow<Packet>) : Flow<Packet> {
    override suspend fun collect(collector: FlowCollector<Packet>) {
        upstream.collect { packet ->
            if (packet is NetworkStatusPacket || packet is NetworkStatusPacketV2) {
                collector.emit(packet)
            }
        }
    }
}
