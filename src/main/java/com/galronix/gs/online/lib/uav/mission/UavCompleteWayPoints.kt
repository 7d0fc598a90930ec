/*
 * Keeps the latest waypoint-completion report from a CompleteWayPointsPacket and pushes it to
 * LiveData observers. acceptPacket overwrites the fields and then emits this same object, so an
 * observer that reads it later sees the values of the last packet.
 */
package com.galronix.gs.online.lib.uav.mission

import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData

import com.galronix.gs.online.lib.protocol.packet.mission.CompleteWayPointsPacket

import uav.control.UavController

import kotlinx.coroutines.flow.MutableSharedFlow

class UavCompleteWayPoints(val uav: UavController) {

    var missionId = 0L
    var indexOfWayPointCompleted = -1 //当前完成的航点编号

    var timeOfDay = -1 // 当前天的时分

    private val completeWayPointsFlow = MutableSharedFlow<UavCompleteWayPoints>(extraBufferCapacity = 10)

    fun acceptPacket(packet: CompleteWayPointsPacket) {
        missionId = packet.missionId
        indexOfWayPointCompleted = packet.indexOfWayPointCompleted
        timeOfDay = packet.timeOfDay

        // tryEmit never suspends; with no collector the value is dropped, and its result is
        // ignored.
        completeWayPointsFlow.tryEmit(this)
    }

    fun reset() {
        missionId = 0L
        indexOfWayPointCompleted = -1
    }

    fun subscribeCompleteWayPoints() = liveData {
        emitSource(completeWayPointsFlow.asLiveData())
    }
}
