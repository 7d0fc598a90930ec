/*
 * Wraps a packet flow so each collection passes upstream packets through
 * DownloadUavLogFilterCollector, which forwards only upload-progress packets downstream.
 */
package com.galronix.gs.online.app.ui.uav

import com.galronix.lib.unicom.protocol.base.BasePacket
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadUavLogFilter(
    private val upstream: Flow<BasePacket>,
) : Flow<BasePacket> {

    override suspend fun collect(collector: FlowCollector<BasePacket>) {
        upstream.collect(DownloadUavLogFilterCollector(collector, this))
    }

}
