/*
 * Filters an upstream event flow so collectors receive only ExitOfflineEvent instances and every
 * other event is dropped; each collect call collects the upstream anew.
 */
package com.galronix.gs.online.app.ui.uav

import com.galronix.gs.online.app.ui.comm.ExitOfflineEvent
import com.galronix.gs.online.common.util.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubscribeEventFlow(
    private val upstream: Flow<Event>
) : Flow<Event> {
    override suspend fun collect(collector: FlowCollector<Event>) {
        upstream.collect(object : FlowCollector<Event> {
            override suspend fun emit(it: Event) {
                if (it is ExitOfflineEvent) {
                    collector.emit(it)
                }
            }

        })
    }

}
