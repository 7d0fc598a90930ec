/*
 * Wraps an upstream packet flow so that each collection sees only the packet kinds
 * DownloadLogFilterCollector lets through.
 */
package com.galronix.gs.online.app.ui.uav

import app.struct.packet.Packet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadLogFilterFlow(
    val unsafeTransform: Flow<Packet>
) : Flow<Packet> {
    override suspend fun collect(collector: FlowCollector<Packet>) {
        // Each collect call collects the upstream again with a new filtering collector.
        unsafeTransform.collect(DownloadLogFilterCollector(collector, this))
    }
}
