/*
 * Records a UAV's mission progress in the repository. It looks up missions, recovers the latest
 * mission for a UAV and stores validation fault codes. As waypoints complete it advances mission,
 * leg and task state, and it inserts resume points when the UAV reports a point operation.
 * Repository services are fetched from the RepositoryPlugin on every call. The shared
 * wayPointIndex links the handlers: a waypoint-complete packet sets it, a validation result resets
 * it to -1, and point operations are ignored while it is -1 or less, so a waypoint completion has
 * to be received before resume points are recorded.
 */
package app.uav.mission

import app.routeplan.fielddata.missionWayPointComplete
import app.routeplan.fielddata.completeWayPoints
import app.routeplan.fielddata.excute
import app.routeplan.fielddata.insertResumePoint
import app.routeplan.fielddata.isComplete
import app.routeplan.fielddata.isFinished
import app.routeplan.fielddata.legFinishCheck
import com.galronix.gs.online.common.util.EventBus
import com.galronix.gs.online.lib.protocol.packet.mission.CompleteWayPointsPacket
import com.galronix.gs.online.lib.protocol.packet.mission.CompleteWayPointsPacketV2
import com.galronix.gs.online.lib.protocol.packet.mission.MissionPointOperationPacket
import com.galronix.gs.online.lib.protocol.packet.mission.MissionValidationResultPacket
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.bean.BPoint
import com.galronix.gs.online.lib.repository.model.Mission
import com.galronix.gs.online.lib.repository.service.IMissionService
import com.galronix.gs.online.lib.repository.service.ITaskService
import com.galronix.gs.online.lib.uav.mission.IUavMissionRecordService
import com.lingyun.lib.component.plugin.PluginManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import uav.control.UavController
import kotlin.coroutines.CoroutineContext

class UavMissionRecordService : IUavMissionRecordService, CoroutineScope {

    /**
     * Because of the SupervisorJob, one failing async child does not cancel this scope or its
     * other deferreds; the failure surfaces when that Deferred is awaited.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Last completed waypoint index reported by the UAV, with -1 meaning none yet or reset by a
     * validation result; it gates onMissionPointOperation.
     */
    private var wayPointIndex = -1

    private suspend fun getMissionService(): IMissionService {
        // The !! throws a NullPointerException if no plugin is registered under the
        // RepositoryPlugin simple name.
        val plugin = PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)
        return plugin!!.getServiceAsync(IMissionService::class.java).await()
    }

    override fun getMissionInfoAsync(missionId: Long): Deferred<Mission?> {
        val deferred = async {
            getMissionService().getMissionAsync(missionId).await()
        }
        return deferred
    }

    override fun recoveryMission(uav: UavController): Deferred<Mission?> {
        return async {
            // The id is widened to Long and masked to its low 32 bits, so an id of -1 becomes
            // 4294967295 rather than staying negative.
            getMissionService().getLatestUavMissionAsync(uav.getUavId().toLong().and(0xffffffffL)).await()
        }
    }

    override suspend fun onMissionValidateResult(packet: MissionValidationResultPacket) {
        val missionService = getMissionService()
        val mission = missionService.getMissionAsync(packet.missionId).await()
        if (mission != null) {
            // The fault code is written only when the mission exists; an unknown missionId leaves
            // both the repository and wayPointIndex untouched.
            mission.faultCode = packet.errorCode
            wayPointIndex = -1
            missionService.updateMissionAsync(mission).await()
        }
    }

    override suspend fun onMissionWaypointCompleteV2(uav: UavController, packet: CompleteWayPointsPacketV2) {
        val mission = uav.mission ?: return
        // The index is stored before the missionId check, so a packet for a different mission
        // still unlocks point operations.
        wayPointIndex = packet.indexOfWayPointCompleted
        if (packet.missionId != mission.missionId) return
        val missionService = getMissionService()
        val taskService = getTaskService()
        val task = uav.task ?: return
        val legs = task.legs
        // first throws NoSuchElementException if no leg carries the mission's legCode.
        val leg = legs.first { it.legCode == mission.legCode }
        mission.completeWayPoints(packet.indexOfWayPointCompleted)
        leg.missionWayPointComplete(mission, packet.indexOfWayPointCompleted)
        // Index 0 is the first waypoint, so the task is switched to executing, announced and saved
        // before the leg-completion check.
        if (packet.indexOfWayPointCompleted == 0) {
            // 执行节点
            task.excute()
            EventBus.produceEventGlobal(task)
            taskService.addOrModifyTaskAsync(task).await()
        }
        // The task is saved here only if the leg check finished it, but the event is posted for
        // every completed leg.
        if (leg.isComplete()) {
            // 完成节点
            task.legFinishCheck(legs)
            if(task.isFinished()){
                taskService.addOrModifyTaskAsync(task).await()
            }
            EventBus.produceEventGlobal(task)
        }
        // Mission and legs are persisted last, after every in-memory change above, so the saved
        // state includes both the waypoint and the leg updates.
        missionService.updateMissionAsync(mission).await()
        taskService.addOrModifyTaskLegsAsync(legs).await()
    }

    /**
     * Applies the same steps as onMissionWaypointCompleteV2 to the older packet type.
     */
    override suspend fun onMissionWaypointComplete(uav: UavController, packet: CompleteWayPointsPacket) {
        val mission = uav.mission ?: return
        wayPointIndex = packet.indexOfWayPointCompleted
        if (packet.missionId != mission.missionId) return
        val missionService = getMissionService()
        val taskService = getTaskService()
        val task = uav.task ?: return
        val legs = task.legs
        val leg = legs.first { it.legCode == mission.legCode }
        mission.completeWayPoints(packet.indexOfWayPointCompleted)
        leg.missionWayPointComplete(mission, packet.indexOfWayPointCompleted)
        if (packet.indexOfWayPointCompleted == 0) {
            // 执行节点
            task.excute()
            EventBus.produceEventGlobal(task)
            taskService.addOrModifyTaskAsync(task).await()
        }
        if (leg.isComplete()) {
            // 完成节点
            task.legFinishCheck(legs)
            if(task.isFinished()){
                taskService.addOrModifyTaskAsync(task).await()
            }
            EventBus.produceEventGlobal(task)
        }
        missionService.updateMissionAsync(mission).await()
        taskService.addOrModifyTaskLegsAsync(legs).await()
    }

    override suspend fun onMissionPointOperation(uav: UavController, packet: MissionPointOperationPacket) {
        val mission = uav.mission
        // Returns early when no waypoint has completed yet, for example right after a validation
        // result set the index back to -1.
        if (mission == null || packet.missionId != mission.missionId || wayPointIndex <= -1) return
        val missionService = getMissionService()
        val taskService = getTaskService()
        val task = uav.task ?: return
        val legs = task.legs
        val leg = legs.first { it.legCode == mission.legCode }
        // Only point type 6 is handled, and the check runs after the services and the leg have
        // been looked up.
        if (packet.pointType != 6) return
        when (packet.pointOperation) {
            2 -> {
                // resume point placed on the next planned leg point
                val pointIndex = leg.legPointCompleteIndex?.let { it + 1 } ?: 0
                val legPoint = leg.legPoints.getOrNull(pointIndex) ?: return
                val point = BPoint().also {
                    it.completeLegPointIndex = pointIndex
                    it.latitude = legPoint.point.latitude
                    it.longitude = legPoint.point.longitude
                    // Coordinates come from the planned leg point, while height and speed come
                    // from the packet.
                    it.height = packet.height
                    it.speed = packet.speed
                    it.resumePtProperty = 0
                    it.sparyControl = legPoint.sprayControl
                    it.sideIndex = legPoint.sideIndex
                    it.borderIndex = legPoint.borderIndex
                    it.force = 0
                }
                mission.insertResumePoint(point)
                leg.insertResumePoint(point)
                EventBus.produceEventGlobal(task)
                missionService.updateMissionAsync(mission).await()
            }
            1, 3 -> {
                // resume point placed at the position reported by the packet
                val pointIndex = leg.legPointCompleteIndex?.toInt() ?: 0
                val legPoint = leg.legPoints[pointIndex]
                val point = BPoint().also {
                    // Unlike operation 2, the stored completeLegPointIndex is the leg's raw value,
                    // which may be null.
                    it.completeLegPointIndex = leg.legPointCompleteIndex
                    it.latitude = packet.latitude
                    it.longitude = packet.longitude
                    it.height = packet.height
                    it.speed = packet.speed
                    it.resumePtProperty = 1
                    it.sparyControl = legPoint.sprayControl
                    it.sideIndex = legPoint.sideIndex
                    it.borderIndex = legPoint.borderIndex
                    it.force = 1
                }
                mission.insertResumePoint(point)
                leg.insertResumePoint(point)
                EventBus.produceEventGlobal(task)
                missionService.updateMissionAsync(mission).await()
            }
            else -> return
        }
        // The legs are saved only after operation 1, 2 or 3; other operations return before
        // reaching this line.
        taskService.addOrModifyTaskLegsAsync(legs).await()
    }

    /**
     * Uses the same plugin lookup as getMissionService and throws in the same way when the plugin
     * is missing.
     */
    private suspend fun getTaskService(): ITaskService {
        val plugin = PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)
        return plugin!!.getServiceAsync(ITaskService::class.java).await()
    }
}
