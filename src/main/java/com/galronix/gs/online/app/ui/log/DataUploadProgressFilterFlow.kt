/*
 * Wraps a packet flow so that its collectors receive only DataUploadProgressPacket instances, in
 * arrival order and unchanged.
 */
package com.galronix.gs.online.app.ui.log

import app.struct.packet.Packet
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadProgressPacket
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class DataUploadProgressFilterFlow(private val upstream: Flow<Packet>) : Flow<Packet> {
    override suspend fun collect(collector: FlowCollector<Packet>) {
        upstream.collect { packet ->
            if (packet is DataUploadProgressPacket) {
                // Upstream collection stays suspended until the downstream collector returns from
                // emit.
                collector.emit(packet)
            }
        }
    }
}
