/*
 * Mirrors the fields of the latest MissionPointOperationPacket and gives LiveData observers an
 * independent copy of them for each packet. acceptPacket copies the packet in, and then snapshot
 * builds a fresh object for the flow. The live fields can therefore change with the next packet
 * without altering copies already emitted. reset zeros the live fields but emits nothing.
 */
package com.galronix.gs.online.lib.uav.mission

import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData

import com.galronix.gs.online.lib.protocol.packet.mission.MissionPointOperationPacket

import uav.control.UavController

import kotlinx.coroutines.flow.MutableSharedFlow

class UavMissionPointOperation(val uav: UavController) {
    var missionId = 0L
    var pointOperation = 0
    var pointType = 0
    var pointIndex = 0
    var latitude = 0.0
    var longitude = 0.0
    var height = 0
    var speed = 0

    /**
     * The three resume-point checks test pointType 6 with operation 1, 2 or 3. Both fields start
     * at 0, so all three checks are false after construction or reset.
     */
    val isModifyResumePoint: Boolean
        get() = pointType == 6 && pointOperation == 3

    val isInsertResumePoint: Boolean
        get() = pointType == 6 && pointOperation == 1

    val isRemoveResuemPoint: Boolean
        get() = pointType == 6 && pointOperation == 2


    /**
     * Holds up to 10 pending emissions of snapshot copies; further tryEmit calls fail and
     * are lost while a collector lags.
     */
    private val missionPointOperationFlow = MutableSharedFlow<UavMissionPointOperation>(extraBufferCapacity = 10)

    fun acceptPacket(packet: MissionPointOperationPacket) {
        this.missionId = packet.missionId
        this.pointOperation = packet.pointOperation
        this.pointType = packet.pointType
        this.pointIndex = packet.pointIndex
        this.latitude = packet.latitude
        this.longitude = packet.longitude
        this.height = packet.height
        this.speed = packet.speed

        // Collectors get a copy, not this object, so the next packet does not overwrite what they
        // read.
        missionPointOperationFlow.tryEmit(snapshot())
    }

    private fun snapshot() = UavMissionPointOperation(uav).also {
        it.missionId = missionId
        it.pointOperation = pointOperation
        it.pointType = pointType
        it.pointIndex = pointIndex
        it.latitude = latitude
        it.longitude = longitude
        it.height = height
        it.speed = speed
    }

    fun reset() {
        this.missionId = 0L
        this.pointOperation = 0
        this.pointType = 0
        this.pointIndex = 0
        this.latitude = 0.0
        this.longitude = 0.0
        this.height = 0
        this.speed = 0
    }

    /**
     * Each call returns a new LiveData that collects the flow only while it is observed. There is
     * no replay, so operations emitted before it becomes active are missed.
     */
    fun subscribeMissionPointOperation() = liveData {
        emitSource(missionPointOperationFlow.asLiveData())
    }
}
