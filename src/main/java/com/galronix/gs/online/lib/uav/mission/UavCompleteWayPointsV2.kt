/*
 * Passes each CompleteWayPointsPacketV2 unchanged to LiveData observers through a shared flow with
 * room for 1000 pending packets and no replay. Packets that arrive before anyone observes are not
 * kept.
 */
package com.galronix.gs.online.lib.uav.mission

import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData

import com.galronix.gs.online.lib.protocol.packet.mission.CompleteWayPointsPacketV2

import kotlinx.coroutines.flow.MutableSharedFlow

class UavCompleteWayPointsV2 {

    private val completeWayPointsFlow = MutableSharedFlow<CompleteWayPointsPacketV2>(extraBufferCapacity = 1000)

    fun acceptPacket(packet: CompleteWayPointsPacketV2) {

        completeWayPointsFlow.tryEmit(packet)
    }

    fun subscribeCompleteWayPoints() = liveData {
        emitSource(completeWayPointsFlow.asLiveData())
    }
}
