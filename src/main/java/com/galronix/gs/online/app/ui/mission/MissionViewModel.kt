/*
 * Prepares a field leg for flight and sends it to the drone. downloadMission and
 * downloadOfflineMission each run a gated pipeline inside a liveData block. The pipeline checks
 * no-fly zones and, for spray type 48, a stored spreader calibration record for the task's speed
 * level. It then builds a Mission with generateMission, fills its MissionSummary through
 * _downloadMission and missionSummary, records a Sortie, uploads both through plugin services and
 * hands the mission to the UavController with a timeout scaled by waypoint count. missionSummary
 * converts every border, waypoint and obstacle through one shared CoordTransform. Results are
 * emitted as Any, so observers must tell apart true, false, ReasonNote, ReasonText, AppException
 * and MissionValidateResult.
 */
package com.galronix.gs.online.app.ui.mission

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.blankj.utilcode.util.StringUtils
import com.galronix.app.gs.lib.routeplan.bean.Gps
import com.galronix.app.gs.lib.routeplan.bean.Hollway
import com.galronix.app.gs.lib.routeplan.croute.RoutePlan
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.check.CheckViewModel
import com.galronix.gs.online.app.ui.check.ZoneCheck
import com.galronix.gs.online.app.ui.task.TaskViewModel
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.bean.BaseStationModeType
import com.galronix.gs.online.lib.repository.bean.LegPoint
import com.galronix.gs.online.lib.repository.bean.TakeOffLandingPoint
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.Hallway
import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.Mission
import com.galronix.gs.online.lib.repository.model.MissionBorder
import com.galronix.gs.online.lib.repository.model.MissionSummary
import com.galronix.gs.online.lib.repository.model.Sortie
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.model.WayPoint
import com.galronix.gs.online.lib.repository.model.Zone
import com.galronix.gs.online.lib.repository.service.IMissionService
import com.galronix.gs.online.lib.repository.service.ISortieService
import com.galronix.gs.online.lib.uav.mission.MissionValidateResult
import com.google.gson.Gson
import g.m.c.a.d.d.user.UserStore
import app.xlog.XlogManager
import app.util.floorToTwoDecimals
import app.util.toInt
import app.repository.Repository
import app.repository.RepositoryViewModel
import app.ui.uav.spreader.calibration.SpreaderHistory
import app.field.speed.NightLightRules
import app.error.AppException
import app.error.ReasonNote
import app.error.ReasonText
import spray.params.range.util.SprayTypeUtil
import app.global.toastResource
import app.routeplan.fielddata.SegmentInfo
import app.routeplan.fielddata.getAllUnFlightWayPoints
import app.routeplan.fielddata.getHallways
import app.routeplan.fielddata.getObstacleBeans
import app.routeplan.fielddata.isSpot
import app.routeplan.fielddata.isSweep
import app.routeplan.fielddata.setUav
import uav.control.UavController
import uav.control.UavManager
import app.routeplan.border.CoordTransform
import com.lingyun.lib.component.plugin.PluginManager
import kotlinx.coroutines.TimeoutCancellationException
import timber.log.Timber

/**
 * Holds no per-mission state besides the Gson instance; each download builds its own
 * CheckViewModel or TaskViewModel and fetches its services again.
 */
class MissionViewModel : RepositoryViewModel<Repository>() {

    /**
     * Used only to serialize the leg and the generated mission into the log line in
     * generateMission.
     */
    private val gson = Gson()

    /**
     * 生成任务计划
     */
    private fun generateMission(task: Task, leg: Leg, uav: UavController): Mission {
        // Builds the mission record from the leg and the chosen drone. The type flags below are
        // combined in a fixed order, and the resume branch overwrites instead of or-ing, so
        // reordering the steps changes the result.
        val mission = Mission()
        // reportTime, modifyTime and missionId each read the clock separately and can differ by a
        // millisecond; the callers copy missionId onto the leg and the sortie to link all three.
        mission.reportTime = System.currentTimeMillis()
        // Falls back to user id 0 when no user info is stored.
        mission.userId = UserStore.loadUserInfo()?.userId ?: 0
        mission.legCode = leg.legCode
        mission.taskCode = leg.taskCode
        mission.deviceCode = uav.packedCount
        mission.uavTypeId = uav.deviceId
        mission.modifyTime = System.currentTimeMillis()
        mission.missionId = System.currentTimeMillis()
        mission.legPointStartIndex = 0

        //br 续飞
        leg.legPointCompleteIndex?.let {
            // Resuming starts one past the last completed point, e.g. a legPointCompleteIndex of 5
            // gives a start index of 6. The 0x01 is assigned, not or-ed, so it replaces any value
            // missionType held before.
            mission.legPointStartIndex = it + 1
            mission.missionType = 0x01
        }
        // Bit 0x4 is set on every mission, resumed or not; a resumed sweep leg whose break point
        // has a B point ends as 0x01 | 0x4 | 0x10 | 0x08 = 0x1D.
        mission.missionType = mission.missionType or 0x4
        //sw  扫边
        if (leg.isSweep()) {
            mission.missionType = mission.missionType or 0x10
        }

        //swp 中断飞行
        leg.breakPoint?.let {
            // startResumePoint is stored whenever a break point exists, while the 0x08 flag is
            // added only when haveBPoint() is true.
            if (it.haveBPoint()) {
                mission.missionType = mission.missionType or 0x08
            }
            mission.startResumePoint = it
        }

        //单机点喷
        if (task.isSpot()) {
            mission.missionType = mission.missionType or 0x20
        }

        Timber.e("Mission generate leg:${gson.toJson(leg)} mission:${gson.toJson(mission)}")
        return mission
    }

    /**
     * Only fills mission.missionSummary from the leg's unflown points and the field's obstacles
     * and hallways; nothing is sent to the drone as a mission here, that happens later in the
     * callers. First it calls systemResponseD, or systemResponseE when sprayMode is 1, on
     * UavManager's current drone, and skips that call when there is none.
     */
    suspend fun _downloadMission(
        field: Field,
        task: Task,
        leg: Leg,
        mission: Mission
    ) {
        if (task.flightParams.sprayMode != 1) {
            UavManager.currentUav?.systemResponseD()
        } else {
            val response = UavManager.currentUav?.systemResponseE()
            Timber.i("_downloadMission::syncAsyncV2:response=$response")
        }

        // Throws if the task has no path plan data.
        val routePlan = task.pathPlanData!!
        var wayPoints: List<LegPoint> = leg.getAllUnFlightWayPoints() //航迹点
        //最多保留99个航点
        if (task.flightParams.sprayMode == 1 && wayPoints.size >= 100) {
            wayPoints = wayPoints.subList(0, 99)
        }
        val obstacles: List<SegmentInfo> = field.getObstacleBeans() //障碍物
        val hallways: List<Hollway> = field.getHallways(routePlan.borderList)
        val coorTransForm = CoordTransform()
        // The first remaining point becomes the reference position, so the leg must have at least
        // one unflown point; wayPoints[0] throws on an empty list.
        var baseGps: Gps = wayPoints[0].let {
            Gps(it.point.latitude, it.point.longitude)
        }
        // The reference point goes through fromGps before any other point, and this same transform
        // object is reused for all borders, waypoints and obstacles in missionSummary; the
        // returned point is ignored.
        coorTransForm.fromGps(baseGps)
        mission.missionSummary = missionSummary(
            field,
            task,
            mission,
            routePlan,
            baseGps,
            wayPoints,
            obstacles,
            hallways,
            coorTransForm
        )
    }

    /**
     * Online download. Every failing check emits one result and returns from the liveData block,
     * the success path emits true, and the dialog progress is advanced before each stage.
     * Exceptions thrown before the final try block are not caught here.
     */
    fun downloadMission(
        uav: UavController,
        field: Field,
        task: Task,
        leg: Leg,
        dialog: DownloadMissionDialog
    ): LiveData<Any> = liveData {
        //校验地块数据
        val checkViewModel = CheckViewModel()
        // The zone check runs first, before calibration, but its verdict is only acted on after
        // the field-change check.
        val zone = checkViewModel.checkZone()

        //喷洒校准
        val recordList = SpreaderHistory.loadHistory()
        val vmMissionService = missionService()
        val vmSortieService = sortieService()
        //播撒类型需要校准记录
        if (task.flightParams.sprayType == 48) {
            if (recordList.isNotEmpty()) {
                // A non-empty history without an entry for the task's speed level stops the run
                // with one ReasonNote; an empty history stops it with a different note in the else
                // branch.
                if (SpreaderHistory.findBySpeedLevel(
                        task.flightParams.speedLevel
                    ) == null
                ) {
                    emit(
                        ReasonNote(
                            XlogManager.mApplication.getString(R.string.spreader_calibration_record_is_empty)
                        )
                    )
                    return@liveData
                }
                val record = SpreaderHistory.findBySpeedLevel(
                    task.flightParams.speedLevel
                )
                record?.let {
                    val speedLevel = task.flightParams.speedLevel
                    // Sends the two stored calibration samples for that speed level to the drone
                    // and waits for its progress code.
                    val responseV2 = uav.getSpreaderCalibrationV2(
                        speedLevel,
                        it.firstDuration,
                        it.firstValue,
                        it.firstValueLevel,
                        it.secondDuration,
                        it.secondValue,
                        it.secondValueLevel
                    )
                    val calibrationProgress = responseV2.progress
                    // Progress 0x02, 0x06 and 100 each end the run with an AppException, while any
                    // other code lets the download continue. For 0x06 the message depends on
                    // whether status bit 4 is set or the drone is offline.
                    if (calibrationProgress == 0x02) {
                        emit(AppException(XlogManager.mApplication.getString(R.string.calibration_fail)))
                        return@liveData
                    } else if (calibrationProgress == 0x06) {
                        val uavStatus = uav.operationStatusHandler.opsStatus
                        if (uavStatus.hasBit4() || !uav.isOnline()) {
                            emit(
                                AppException(
                                    XlogManager.mApplication.getString(R.string.calibration_suspended)
                                )
                            )
                            return@liveData
                        } else {
                            emit(
                                AppException(XlogManager.mApplication.getString(R.string.calibration_suspended_normal))
                            )
                            return@liveData
                        }
                    } else if (calibrationProgress == 100) {
                        emit(AppException(XlogManager.mApplication.getString(R.string.calibration_command_error)))
                        return@liveData
                    }
                }
            } else {
                emit(
                    ReasonNote(
                        XlogManager.mApplication.getString(R.string.no_spreader_calibration_record_)
                    )
                )
                return@liveData
            }
        }

        //地块是否变更
        dialog.updateProgress(DownloadMissionStep.CHECK_FIELD_NOCHANGED)
        // A true first value stops the run, and its second value is shown as ReasonText.
        val fieldCheck = checkViewModel.checkField(field)
        if (fieldCheck.first) {
            emit(ReasonText(fieldCheck.second))
            return@liveData
        }

        //地图版本是否更新
        dialog.updateProgress(DownloadMissionStep.CHECK_VERSION_MATCH)

        //禁飞区检测
        dialog.updateProgress(DownloadMissionStep.CHECK_ZONE_SAFE)
        // Intersecting a no-fly zone stops the run; approaching one only shows a toast and the
        // download goes on.
        if (zone == ZoneCheck.NO_FLY_ZONE_INTERSECTS) {
            emit(ReasonNote(XlogManager.mApplication.getString(R.string.no_fly_zone_prohibits_takeoff)))
            return@liveData
        } else if (zone == ZoneCheck.NO_FLY_ZONE_APPROACHING) {
            toastResource(R.string.approaching_no_fly_zone)
        }

        val taskViewModel = TaskViewModel()

        //保存更新
        leg.setUav(uav.packedCount, uav.deviceId)
        // The leg is bound to the drone and saved before the task. A failed save stops the run
        // with the service's error, which the !! requires to be non-null.
        val legResult = taskViewModel.addOrModifyLegs(arrayListOf(leg))
        if (!legResult.success) {
            emit(ReasonNote(legResult.error!!))
            return@liveData
        }

        // The task gets the same drone and user fields the mission will carry, and is saved before
        // the mission is built.
        task.deviceCode = uav.packedCount
        task.userId = UserStore.loadUserInfo()?.userId ?: 0
        task.uavTypeId = uav.deviceId
        val taskResult = taskViewModel.addOrModifyTask(task)
        if (!taskResult.success) {
            emit(ReasonNote(taskResult.error!!))
            return@liveData
        }


        //生成飞机运行任务数据
        dialog.updateProgress(DownloadMissionStep.DOWNLOAD_MISSION_DATA)
        // The leg saved above does not carry the new missionId yet; it is linked only after
        // generation.
        val mission = generateMission(task, leg, uav)
        leg.missionId = mission.missionId //建立关联
        // Must run before the timeout below, which reads the summary's waypoint count.
        _downloadMission(field, task, leg, mission)

        //生成飞行数据
        val sortie = Sortie()
        // The sortie shares missionId and the leg and task codes with the mission, takes its
        // takeoff point from the drone's current position and copies the leg's break point and the
        // mission's start index.
        sortie.sortieCode = "sortie_${System.currentTimeMillis()}"
        sortie.deviceCode = uav.packedCount
        sortie.uavTypeId = uav.deviceId
        sortie.taskCode = leg.taskCode
        sortie.legCode = leg.legCode
        sortie.missionId = mission.missionId
        sortie.flightParams = task.flightParams
        sortie.takeoffPoint = TakeOffLandingPoint().apply {
            latitude = uav.flightInfoHandler.latitude
            longitude = uav.flightInfoHandler.longitude
        }
        sortie.takeoffTime = System.currentTimeMillis()
        sortie.breakPoint = leg.breakPoint
        sortie.legPointStartIndex = mission.legPointStartIndex
        sortie.bsModel = BaseStationModeType.currentMode
        sortie.userId = task.userId
        // The sortie code is set on the mission before either record is uploaded.
        mission.sortieCode = sortie.sortieCode

        //保存飞行数据
        val missionResult = vmMissionService.updateMissionAsync(mission).await()
        val sortieResult = vmSortieService.reportSortieAsync(arrayListOf(sortie)).await()
        if (!missionResult.isSuccess) {
            emit(false)
            return@liveData
        }

        //校验航线有效性
        dialog.updateProgress(DownloadMissionStep.CHECK_MISSION_VALIDITY)
        try {
            // The timeout grows with waypoint count in integer math: 50 points give (10 + 150 / 5)
            // * 1000 = 40000 ms, 7 points give (10 + 4) * 1000 = 14000 ms, and a missing summary
            // gives 30000 ms.
            val timeout =
                (mission.missionSummary?.wayPoints?.let { 10 + (it.size * 3 / 5) } ?: 30) * 1000L
            val downloadResponse = uav.downloadMission(mission, task, timeout)
            // Any non-zero error code from the drone is emitted as a MissionValidateResult and
            // ends the run.
            if (downloadResponse.errorCode != 0) {
                emit(
                    MissionValidateResult(downloadResponse.errorCode)
                )
                return@liveData
            }

            //校验航线生效
            dialog.updateProgress(DownloadMissionStep.CHECK_MISSION_EFFECTIVENESS)

            // A failed sortie report surfaces only here, after the drone accepted the mission, as
            // a ReasonNote with the service message or a fixed English fallback.
            if (sortieResult.isSuccess) emit(true)
            else emit(ReasonNote(sortieResult.message ?: "Failed to upload takeoff information, please resend the mission！"))
        } catch (e: Exception) {
            // Every exception from the drone download, a timeout included, ends in the generic
            // fault message.
            Timber.e(e, "downloadMission exception:${e.message}")
            emit(ReasonNote(StringUtils.getString(R.string.tts_dm_fault)))
        }

    }

    /**
     * Same pipeline as downloadMission, with these differences: there is no field-change check,
     * the leg and task are changed in memory but not saved through TaskViewModel, setUav runs
     * after generateMission, the sortie gets no bsModel, the drone call is downloadOfflineMission
     * and a timeout gets its own message.
     */
    fun downloadOfflineMission(
        uav: UavController,
        field: Field,
        task: Task,
        leg: Leg,
        dialog: DownloadMissionDialog
    ): LiveData<Any> = liveData {
        //校验地块数据
        val zone = CheckViewModel().checkZone()
        //喷洒校准
        val recordList = SpreaderHistory.loadHistory()
        val vmMissionService = missionService()
        val vmSortieService = sortieService()

        //播撒类型需要校准记录
        if (task.flightParams.sprayType == 48) {
            if (recordList.isNotEmpty()) {
                if (SpreaderHistory.findBySpeedLevel(
                        task.flightParams.speedLevel
                    ) == null
                ) {
                    emit(
                        ReasonNote(
                            XlogManager.mApplication.getString(R.string.spreader_calibration_record_is_empty)
                        )
                    )
                    return@liveData
                }
                val record = SpreaderHistory.findBySpeedLevel(
                    task.flightParams.speedLevel
                )
                record?.let {
                    val speedLevel = task.flightParams.speedLevel
                    val responseV2 = uav.getSpreaderCalibrationV2(
                        speedLevel,
                        it.firstDuration,
                        it.firstValue,
                        it.firstValueLevel,
                        it.secondDuration,
                        it.secondValue,
                        it.secondValueLevel
                    )
                    val calibrationProgress = responseV2.progress
                    if (calibrationProgress == 0x02) {
                        emit(AppException(XlogManager.mApplication.getString(R.string.calibration_fail)))
                        return@liveData
                    } else if (calibrationProgress == 0x06) {
                        val uavStatus = uav.operationStatusHandler.opsStatus
                        if (uavStatus.hasBit4() || !uav.isOnline()) {
                            emit(
                                AppException(
                                    XlogManager.mApplication.getString(R.string.calibration_suspended)
                                )
                            )
                            return@liveData
                        } else {
                            emit(
                                AppException(XlogManager.mApplication.getString(R.string.calibration_suspended_normal))
                            )
                            return@liveData
                        }
                    } else if (calibrationProgress == 100) {
                        emit(AppException(XlogManager.mApplication.getString(R.string.calibration_command_error)))
                        return@liveData
                    }
                }
            } else {
                emit(
                    ReasonNote(
                        XlogManager.mApplication.getString(R.string.no_spreader_calibration_record_)
                    )
                )
                return@liveData
            }
        }

        //禁飞区检测
        dialog.updateProgress(DownloadMissionStep.CHECK_ZONE_SAFE)
        if (zone == ZoneCheck.NO_FLY_ZONE_INTERSECTS) {
            emit(ReasonNote(XlogManager.mApplication.getString(R.string.no_fly_zone_prohibits_takeoff)))
            return@liveData
        } else if (zone == ZoneCheck.NO_FLY_ZONE_APPROACHING) {
            toastResource(R.string.approaching_no_fly_zone)
        }

        // These task fields are set in memory only; the sortie copies userId from here.
        task.deviceCode = uav.packedCount
        task.userId = UserStore.loadUserInfo()?.userId ?: 0
        task.uavTypeId = uav.deviceId

        //生成飞机运行任务数据
        dialog.updateProgress(DownloadMissionStep.DOWNLOAD_MISSION_DATA)
        val mission = generateMission(task, leg, uav)
        leg.missionId = mission.missionId //建立关联
        // Binding after generation does not affect the mission, because generateMission reads the
        // drone codes from uav directly.
        leg.setUav(uav.packedCount, uav.deviceId)
        _downloadMission(field, task, leg, mission)

        //生成飞行数据
        val sortie = Sortie()
        sortie.sortieCode = "sortie_${System.currentTimeMillis()}"
        sortie.deviceCode = uav.packedCount
        sortie.uavTypeId = uav.deviceId
        sortie.taskCode = leg.taskCode
        sortie.legCode = leg.legCode
        sortie.missionId = mission.missionId
        sortie.flightParams = task.flightParams
        sortie.takeoffPoint = TakeOffLandingPoint().apply {
            latitude = uav.flightInfoHandler.latitude
            longitude = uav.flightInfoHandler.longitude
        }
        sortie.takeoffTime = System.currentTimeMillis()
        sortie.breakPoint = leg.breakPoint
        sortie.legPointStartIndex = mission.legPointStartIndex
        sortie.userId = task.userId
        mission.sortieCode = sortie.sortieCode

        //保存飞行数据
        val missionResult = vmMissionService.updateMissionAsync(mission).await()
        val sortieResult = vmSortieService.reportSortieAsync(arrayListOf(sortie)).await()

        // As in the online path, the sortie report has already been sent when a failed mission
        // update emits false.
        if (!missionResult.isSuccess) {
            emit(false)
            return@liveData
        }

        //校验航线有效性
        dialog.updateProgress(DownloadMissionStep.CHECK_MISSION_VALIDITY)
        try {
            val timeout =
                (mission.missionSummary?.wayPoints?.let { 10 + (it.size * 3 / 5) } ?: 30) * 1000L
            val downloadResponse =
                uav.downloadOfflineMission(mission, task, timeout)
            if (downloadResponse.errorCode != 0) {
                emit(
                    MissionValidateResult(downloadResponse.errorCode)
                )
                return@liveData
            }

            //校验航线生效
            dialog.updateProgress(DownloadMissionStep.CHECK_MISSION_EFFECTIVENESS)
            if (sortieResult.isSuccess) emit(true)
            else emit(ReasonNote(sortieResult.message ?: "Failed to upload takeoff information, please resend the mission！"))
        } catch (e: TimeoutCancellationException) {
            // This branch must stay before the general Exception branch, so that a timed-out
            // download reports tts_dm_timeout instead of the generic fault.
            Timber.e(e, "downloadMission exception:${e.message}")
            emit(ReasonNote(StringUtils.getString(R.string.tts_dm_timeout)))
        } catch (e: Exception) {
            Timber.e(e, "downloadMission exception:${e.message}")
            emit(ReasonNote(StringUtils.getString(R.string.tts_dm_fault)))
        }
    }

    /**
     * Looks the repository plugin up by RepositoryPlugin's simple class name and awaits its
     * mission service; the !! throws if no plugin is registered under that name.
     */
    suspend fun missionService() =
        PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
            .getServiceAsync(IMissionService::class.java).await()

    /**
     * Same lookup as missionService, returning the sortie service instead.
     */
    suspend fun sortieService() =
        PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
            .getServiceAsync(ISortieService::class.java).await()

    /**
     * 生成停机边
     */
    private fun missionBorder(
        coorTransForm: CoordTransform,
        routePlan: RoutePlan
    ): ArrayList<MissionBorder> {
        // One MissionBorder per route-plan border, indexed by its position in borderList, with
        // both end points converted through the shared transform and floored to two decimals;
        // borderType is always 0 here.
        return ArrayList<MissionBorder>().apply {
            routePlan.borderList.forEachIndexed { index, bean ->
                val missionBorder = MissionBorder()
                missionBorder.index = index
                missionBorder.borderType = 0
                val gps1 = Gps(bean.startPoint.xPoint, bean.startPoint.yPoint)
                val gps2 = Gps(bean.endPoint.xPoint, bean.endPoint.yPoint)
                val p1 = coorTransForm.fromGps(gps1)
                val p2 = coorTransForm.fromGps(gps2)
                missionBorder.coordinateE1 = p1.xPoint.floorToTwoDecimals()
                missionBorder.coordinateN1 = p1.yPoint.floorToTwoDecimals()
                missionBorder.coordinateE2 = p2.xPoint.floorToTwoDecimals()
                missionBorder.coordinateN2 = p2.yPoint.floorToTwoDecimals()
                add(missionBorder)
            }
        }
    }

    /* 生成道路0 沟渠1 */
    fun hallway(index: Int, hollway: Hollway): Hallway {
        // hallwayIndex comes from the caller's list position, not from the Hollway; the type and
        // both border indexes are copied unchanged.
        return Hallway().apply {
            hallwayIndex = index
            hallwayType = hollway.type
            borderIndexA = hollway.borderIndexA
            borderIndexB = hollway.borderIndexB
        }
    }

    /* 生成障碍区域 */
    private fun obstacle(coorTransForm: CoordTransform, obstacle: SegmentInfo): Zone =
        Zone().also {
            // zoneType is 2 when count is 1 and 1 otherwise, and the array holds flag points as
            // east/north pairs.
            it.zoneIndex = obstacle.index
            it.zoneType = if (obstacle.count == 1) {
                2 /*圆形*/
            } else 1 /*多边形*/

            it.totalNumberOfPoints = obstacle.flag
            it.firstIndex = 0
            // The first pair comes from the distance and area values and each leg point fills the
            // next pair, so legPoints may hold at most flag - 1 entries. For flag 4 the 8 doubles
            // are filled as [0, 1] first, then [2..7] from three leg points.
            val pt2NorthEast = DoubleArray(obstacle.flag * 2)
            it.pt2NorthEast = pt2NorthEast
            var index = coorTransForm.fromGps(Gps(obstacle.distance, obstacle.area)).let { point ->
                pt2NorthEast[0] = point.xPoint.floorToTwoDecimals()
                pt2NorthEast[1] = point.yPoint.floorToTwoDecimals()
                1
            }
            obstacle.legPoints?.forEach {
                val legPoint = coorTransForm.fromGps(Gps(it.x, it.y))
                pt2NorthEast[index * 2] = legPoint.xPoint.floorToTwoDecimals()
                pt2NorthEast[index * 2 + 1] = legPoint.yPoint.floorToTwoDecimals()
                index++
            }
        }


    private fun wayPoint(
        coorTransForm: CoordTransform, task: Task, legPoint: LegPoint
    ): WayPoint = WayPoint().also {
        // Converts one leg point to local east/north values floored to two decimals; height is in
        // 0.1 m, e.g. an operationHeight of 2.5 gives 25.
        val landPoint = coorTransForm.fromGps(Gps(legPoint.point.latitude, legPoint.point.longitude))
        it.coordinateE = landPoint.xPoint.floorToTwoDecimals()
        it.coordinateN = landPoint.yPoint.floorToTwoDecimals()
        it.height = (task.flightParams.operationHeight * 10).toInt().toByte()

        //bit0: 航段类型, bit1: 喷洒控制
        val controlByte = ((if (legPoint.segmentType > 0) 0x01 else 0x00)
                or (if (legPoint.sprayControl > 0) 0x02 else 0x00)).toByte() //喷洒控制
        // For example, segmentType 1 and sprayControl 1 give 0x03, while zero or negative values
        // leave their bit clear.
        it.controlByte = controlByte
        val operationSpeed = task.flightParams.operationSpeed

        //该边界上速度不超过3.0
        it.speed = if (legPoint.borderIndex == 0xFFFB) {
            // Speed is in 0.1 m/s and is capped at 30 on border index 0xFFFB, so 2.5 gives 25 and
            // 5.0 gives 30 there, while 5.0 gives 50 elsewhere.
            if (operationSpeed <= 3.0F)
                (operationSpeed * 10.0F).toInt() else 30
        } else (task.flightParams.operationSpeed * 10.0F).toInt()

        // Only a sprayControl of exactly 1 gives a ratio of 1.0, whereas the control bit above is
        // set for any value above 0.
        it.sprayRatio = if (legPoint.sprayControl == 1) 1.0 else 0.0

        // Border index 0xFFFA is sent as 0xFFFD, and every other index passes through unchanged.
        it.baseBorderIndex =
            if (legPoint.borderIndex == 0xFFFA) 0xFFFD else legPoint.borderIndex
        it.sideBorderIndex = legPoint.sideIndex
    }


    /**
     * 航线摘要项
     */
    fun missionSummary(
        field: Field,
        task: Task,
        mission: Mission,
        routePlan: RoutePlan,
        refGPS: Gps,
        legPoints: List<LegPoint>,
        obstacles: List<SegmentInfo>,
        hallWays: List<Hollway>,
        coorTransForm: CoordTransform
    ): MissionSummary = MissionSummary().also {

        // A negative mission id is shifted up by Int.MAX_VALUE, e.g. -10 becomes 2147483637;
        // non-negative ids are kept.
        it.missionId = mission.missionId
        if (it.missionId < 0) it.missionId = it.missionId + Int.MAX_VALUE
        it.missionType = mission.missionType
        it.fieldId = field.fieldId
        it.turnFlowRateRatio = task.flightParams.turnFlowRate
        //雾化
        it.mistLevel =
            if (SprayTypeUtil.isSpreader(task.flightParams.sprayType)) {
                // For spreader types the level is the speed level minus one, e.g. 3 becomes 2;
                // other types use mistSize.
                task.flightParams.speedLevel - 1
            } else {
                task.flightParams.mistSize
            }
        // sprayPerMu is sent divided by 10.
        it.sprayPerMu = task.flightParams.sprayPerMu / 10
        //0.1m
        it.rowGap = (task.flightParams.rowGap * 10.0F).toInt()
        //宽幅=航线间距
        it.sprayWidth = (task.flightParams.rowGap * 10.0F).toInt()
        // Lengths and speeds in this block are scaled by 10 and truncated: a rowGap of 4.55 gives
        // 45 for both rowGap and sprayWidth, and an enterExitSpeed of 6.0 gives 60.
        it.enterExitMissionSpeed = (task.flightParams.enterExitSpeed * 10.0F).toInt()
        //0.1m
        it.takeOffHeight = (task.flightParams.takeOffHeight * 10.0F).toInt()
        it.missionProgress = mission.missionProgress
        it.fieldIndex = 0

        //夜航和地形避让
        val rules = NightLightRules(field)
        // Night permission wins over terrain: the value is 2 if night light is allowed, else 4 if
        // terrain blocks, else 0. Spray avoidance adds 1 when enabled, so night allowed with
        // avoidance gives 3.
        val enableNight = when {
            rules.isNightLightAllowed() -> 2
            rules.isTerrainBlocked() -> 4
            else -> 0
        }
        val disableAvoid = task.flightParams.enableSprayAvoidance.also { isOpenAvoid ->
            isOpenAvoid.toInt()
        }.let { isOpenAvoid -> if (isOpenAvoid) 1 else 0 }
        val avoidTerrain = enableNight.or(disableAvoid)
        it.missionOperationSetting = avoidTerrain //飞行作业设置:bit1:0 禁止夜晚起飞 1 允许夜晚起飞,

        //地块设置
        if (field.cropType == null) {
            it.cropType = 0
            it.terrainType = 0
        } else {
            it.cropType = field.cropType!!.value
            it.terrainType = field.terrainType!!.value
        }
        it.viscosityLevel = 2 //粘度

        //基站配置
        it.refLatitude = refGPS.wgLat
        it.refLongitude = refGPS.wgLon

        it.missionBorders = missionBorder(coorTransForm, routePlan)

        // wayPointIndex is the point's position in the possibly truncated list, starting at 0.
        legPoints.forEachIndexed { index, po ->
            val wayPoint = wayPoint(coorTransForm, task, po).also { it.wayPointIndex = index }
            it.wayPoints.add(wayPoint)
        }

        hallWays.forEachIndexed { index, data ->
            val hallway = hallway(index, data)
            it.hallways.add(hallway)
        }

        // Only obstacles whose flag exceeds 2 become zones; the others are dropped.
        obstacles.forEach { segment ->
            if (segment.flag > 2) {
                val obstacle = obstacle(coorTransForm, segment)
                it.zones.add(obstacle)
            }
        }
    }

}
