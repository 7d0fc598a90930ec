/*
 * Tracks one UAV's current mission and task, and exchanges mission data with the aircraft.
 * Incoming packets go through acceptPacket, which first makes sure the cached mission matches the
 * packet's mission id and then passes the packet to the mission record service. If the id does not
 * match, the mission, task, legs and field are reloaded from the repository services.
 * downloadMission and downloadOfflineMission set the cache directly, then suspend until a
 * validation result packet comes back. Services are looked up from plugins on every call.
 */
package com.galronix.gs.online.lib.uav.mission

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.google.gson.Gson
import app.struct.packet.Packet
import com.galronix.gs.online.common.util.EventBus
import com.galronix.gs.online.lib.protocol.packet.FlightInfoPacket
import com.galronix.gs.online.lib.protocol.packet.mission.CompleteWayPointsPacket
import com.galronix.gs.online.lib.protocol.packet.mission.CompleteWayPointsPacketV2
import com.galronix.gs.online.lib.protocol.packet.mission.MissionDownloadNotifycationPacketImpl
import com.galronix.gs.online.lib.protocol.packet.mission.MissionJsonInfoPacketImpl
import com.galronix.gs.online.lib.protocol.packet.mission.MissionPointOperationPacket
import com.galronix.gs.online.lib.protocol.packet.mission.MissionValidationResultPacket
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.model.FieldIdChanged
import com.galronix.gs.online.lib.repository.model.Mission
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.service.IFieldService
import com.galronix.gs.online.lib.repository.service.ITaskService
import com.galronix.gs.online.lib.uav.api.UavPlugin
import com.lingyun.lib.component.plugin.PluginManager
import uav.control.UavController
import uav.control.UavStatus

class UavMission(val uav : UavStatus) : IUavMission {
    override var mission: Mission? = null
    override var task: Task? = null
    /**
     * Runs at construction, so each new instance registers its own handler on the event bus.
     */
    init {
        updateTaskFieldId()
    }
    override suspend fun acceptPacket(uav: UavController, packet: Packet) {
        val service = missionService()
        when (packet) {
            is MissionValidationResultPacket -> {
                checkAndResetMissionInfo(packet.missionId)
                service.onMissionValidateResult(packet)
            }
            is MissionPointOperationPacket -> {
                checkAndResetMissionInfo(packet.missionId)
                service.onMissionPointOperation(uav, packet)
            }
            is CompleteWayPointsPacket -> {
                checkAndResetMissionInfo(packet.missionId)
                service.onMissionWaypointComplete(uav, packet)
            }
            is CompleteWayPointsPacketV2 -> {
                checkAndResetMissionInfo(packet.missionId)
                service.onMissionWaypointCompleteV2(uav, packet)
            }
            is FlightInfoPacket -> {
                // Flight info only triggers a reload for a positive mission id with uavState above
                // 3; for example, mission 12 in state 4 reloads, but in state 3 it does not.
                if (packet.missionId > 0 && packet.uavState > 3) {
                    checkAndResetMissionInfo(packet.missionId)
                }
            }
        }
    }

    // Reloads the mission with its task, legs and field when another mission id is reported
    private val missionMutex = Mutex()

    /**
     * The mutex serializes reloads, so when two packets carry a new id, the second caller finds
     * the id already cached and returns early.
     */
    suspend fun checkAndResetMissionInfo(missionId : Long): Unit = missionMutex.withLock {
        if (mission != null && missionId == mission?.missionId) return

        // The mission is replaced first. If the fetch yields null, mission becomes null while task
        // keeps its previous value, and the next packet fetches again.
        mission = missionService().getMissionInfoAsync(missionId).await()
        mission?.let { currentMission ->
            val taskService = taskService()
            val fieldService = fieldService()
            taskService.getTaskByTaskCodeAsync(currentMission.taskCode).await().result?.let {
                task = it
                // This return leaves checkAndResetMissionInfo from inside the inline withLock
                // lambda. If legs come back null, task is already replaced but keeps its old legs;
                // if the field is null, the legs are updated but the field is not.
                val legs = taskService.getTaskLegsAsync(currentMission.taskCode).await().result ?: return
                // Clearing then adding replaces the leg list in place on the same task object.
                task!!.legs.clear()
                task!!.legs.addAll(legs)
                val field = fieldService.getField(task!!.fieldId).await().result ?: return
                task!!.field = field
            }
        }
    }
    override suspend fun downloadMission(mission: Mission, task: Task, timeout: Long): MissionValidationResultPacket  {
        this.mission = mission
        this.task = task
        val packet = MissionDownloadNotifycationPacketImpl().apply {
            // toInt throws if the device code is not numeric.
            uavId = uav.getTopicDeviceCode().toInt()
            messageType = 20200
            missionId = mission.missionId
        }

        // The predicate accepts the first MissionValidationResultPacket that arrives. The cache
        // was already set above, so it holds the new mission even if this wait fails.
        return uav.sendMessageAwaitResponseAsync(
            packet, timeout
        ) {
            it  is MissionValidationResultPacket
        } as MissionValidationResultPacket
    }

    override suspend fun downloadOfflineMission(mission: Mission, task: Task, timeout: Long): MissionValidationResultPacket {
        this.mission = mission
        this.task = task
        // Unlike downloadMission, which sends only the id, this sends the whole mission summary as
        // JSON.
        val json = Gson().toJson(mission.missionSummary)
        val packet = MissionJsonInfoPacketImpl().apply {
            uavId = uav.getTopicDeviceCode().toInt()
            messageType = 20230
            info = json
        }

        return uav.sendMessageAwaitResponseAsync(
            packet, timeout
        ) {
            it  is MissionValidationResultPacket
        } as MissionValidationResultPacket
    }
    suspend fun fieldService() : IFieldService {
        // The !! throws if no plugin is registered under that class's simple name.
        val plugin = PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
        return plugin.getServiceAsync(IFieldService::class.java).await()
    }
    override suspend fun recoveryMission(uav: UavController): Mission? {
        return missionService().recoveryMission(uav).await()
    }

    suspend fun taskService() : ITaskService {
        val plugin = PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
        return plugin.getServiceAsync(ITaskService::class.java).await()
    }
    suspend fun missionService() : IUavMissionRecordService {
        val plugin = PluginManager.getPlugin(UavPlugin::class.java.simpleName)!!
        return plugin.getServiceAsync(IUavMissionRecordService::class.java).await()
    }

    // Keeps the current task's field id in step with field id changes
    fun updateTaskFieldId() {
        EventBus.subscribeEvent({ it is FieldIdChanged }) { changed ->
            changed as FieldIdChanged
            task?.apply {
                // Only a matching old id is rewritten: a task on field 5 moves to 9 on a 5→9
                // change, but is left alone on a 7→9 change.
                if (fieldId == changed.oldFieldId) {
                    fieldId = changed.newFieldId
                }
            }
        }
    }
}
