/*
 * Holds the current spray task for a field, loading it from the remote task service or creating
 * and planning it locally. loadOrCreateTaskByFieldId first asks the service for an existing task
 * and its legs, and only when none exists does it create a Task, apply any saved hand-painted
 * path, and run route planning. Flight parameters come from FlightParamsCalculator, fed by the
 * current UAV and AppSettings, and a stored parameter set is either kept or rebuilt depending on
 * checkFlightParams. Route planning builds a PlanParam, picks an AB, hand-painted, merged-field or
 * ordinary planner, and turns the planner's legs into numbered Leg objects on the task. currTask
 * is the shared state: getFlightParams, listFieldHandPaintPath and getTaskReport read it, so a
 * task must be loaded or planned first to get task-specific results.
 */
package com.galronix.gs.online.app.ui.task

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.xlog.XlogManager
import app.xlog.AppSettings
import app.common.util.DeviceId
import app.common.util.SharedPrefsStore
import app.field.speed.SpeedTypeResolver
import spray.params.range.FlightParamsCalculator
import app.ftp.transfer.RouteSimplifier
import app.global.toastResource
import app.geo.convert.CoordConverter
import app.routeplan.api.RoutePlanFacade
import app.map.layers.LocationTracker
import app.map.tiles.coord.CoordType
import app.map.tiles.coord.LatLng
import app.repository.api.DateFormats
import app.routeplan.fielddata.calDistance
import app.routeplan.fielddata.geofenceDataToLandPoint
import app.routeplan.fielddata.getMergeCompoly
import app.routeplan.fielddata.getObstacles
import app.routeplan.fielddata.getPreMergeFields
import app.routeplan.fielddata.isSweep
import app.routeplan.fielddata.setSweep
import uav.control.UavManager
import g.m.c.a.d.d.user.UserStore
import timber.log.Timber
import com.galronix.app.gs.lib.routeplan.bean.ABParams
import com.galronix.app.gs.lib.routeplan.bean.BarrierBean
import com.galronix.app.gs.lib.routeplan.bean.LandPoint
import com.galronix.app.gs.lib.routeplan.bean.PlanParam
import com.galronix.app.gs.lib.routeplan.croute.RoutePlan
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.mission.DealerCode
import com.galronix.gs.online.app.ui.route.borderDataToLandPoint
import com.galronix.gs.online.lib.protocol.packet.FlightInfoPacket
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.bean.CropType
import com.galronix.gs.online.lib.repository.bean.FlightParams
import com.galronix.gs.online.lib.repository.bean.HandPaintInfo
import com.galronix.gs.online.lib.repository.bean.HandPath
import com.galronix.gs.online.lib.repository.bean.LegPoint
import com.galronix.gs.online.lib.repository.bean.RoutePlanResult
import com.galronix.gs.online.lib.repository.bean.TerrainType
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.model.TaskReportInfo
import com.galronix.gs.online.lib.repository.model.UavPosition
import com.galronix.gs.online.lib.repository.model.WorkStatus
import com.galronix.gs.online.lib.repository.service.ITaskService
import com.google.gson.Gson
import com.lingyun.lib.component.plugin.PluginManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * 任务计划ViewModel
 */
class TaskViewModel : ViewModel() {
    // 当前任务
    val currTask by lazy {
        // Created on first access and read by the report, hand-paint and flight-parameter methods;
        // loadOrCreateTaskByFieldId sets it to null when loading or planning throws.
        MutableLiveData<Task>()
    }

    // 新增任务
    private fun createTask(field: Field): Task {
        // The non-null assertion throws when no user info is stored; loadOrCreateTaskByFieldId
        // catches that and clears currTask.
        val info = UserStore.loadUserInfo()!!
        val imei = DeviceId.getDeviceId()
        val uav = UavManager.currentUav
        val task = Task()
        task.reportTime = System.currentTimeMillis()
        task.startAt = System.currentTimeMillis()
        task.imei = imei
        task.userId = info.userId
        task.requirementId = field.requirementId
        task.fieldId = field.fieldId
        // The code is the requirement id, a literal 't', then the formatted current time; for
        // requirement 42 it starts with "42t". Every leg later uses this code as the prefix of its
        // legCode.
        task.taskCode = "${task.requirementId}t${DateFormats.formatTaskTime()}"
        // With no connected UAV, both deviceCode and uavTypeId fall back to 0.
        task.deviceCode = uav?.packedCount ?: 0
        task.uavTypeId = uav?.deviceId ?: 0
        task.gsVersion = "3.1.37"
        task.taskState = WorkStatus.EXCUTING
        // No old parameters are passed, so freshly calculated defaults are used; as a side effect
        // AppSettings.levelCount and ratio are updated.
        task.flightParams = buildFlightParams(field)
        return task
    }

    // 新增/修改航段
    suspend fun addOrModifyLegs(legs: List<Leg>): BooleanResponseResult {
        // Any exception while obtaining the service or awaiting the call is printed and ends in
        // the generic failure result below.
        try {
            val response = taskService().addOrModifyTaskLegsAsync(legs).await()
            return if (response.isSuccess) {
                BooleanResponseResult(true)
            } else {
                // The server's message is preferred, and the localized text is used only when that
                // message is null.
                val errMsg =
                    response.message ?: XlogManager.mApplication.getString(R.string.add_or_modify_legs_failed)
                BooleanResponseResult(false, errMsg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception, because both response branches return earlier.
        return BooleanResponseResult(
            false,
            XlogManager.mApplication.getString(R.string.add_or_modify_legs_failed)
        )
    }

    // 新增/修改任务
    suspend fun addOrModifyTask(task: Task): BooleanResponseResult {
        try {
            val response = taskService().addOrModifyTaskAsync(task).await()
            return if (response.isSuccess) {
                BooleanResponseResult(true)
            } else {
                // Four known dealer codes map to their own localized messages; any other code uses
                // the server message or, when it is null, a fallback string.
                val errMsg = when (response.code) {
                    DealerCode.GENERAL_DEALER_CODE -> {
                        XlogManager.mApplication.getString(R.string.general_deacler_error)
                    }

                    DealerCode.INVALID_DEALER_CODE -> {
                        XlogManager.mApplication.getString(R.string.invalid_dealer)
                    }

                    DealerCode.INSUFFICIENT_DEALER_BALANCE -> {
                        XlogManager.mApplication.getString(R.string.insufficient_dealer_balance)
                    }

                    DealerCode.INSUFFICIENT_OPERATION_OVERDRAFT -> {
                        XlogManager.mApplication.getString(R.string.insufficient_operation_overdraft)
                    }

                    else -> {
                        response.message ?: XlogManager.mApplication.getString(R.string.download_mission_field)
                    }
                }
                BooleanResponseResult(false, errMsg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception, because both response branches return earlier.
        return BooleanResponseResult(
            false,
            XlogManager.mApplication.getString(R.string.add_or_modify_task_failed)
        )
    }

    /**
     * The UAV track for the task: addTaskFlightPoint appends single positions, and
     * initTaskFlightPoint replaces the whole list.
     */
    val flightPoints = ArrayList<UavPosition>()

    fun addTaskFlightPoint(uavPosition: UavPosition) {
        flightPoints.add(uavPosition)
    }

    /**
     * 获取任务飞行器位置点
     */
    suspend fun initTaskFlightPoint(taskCode: String) {
        // Exceptions from this request are not caught here and reach the caller.
        val response = taskService().getTaskFlightPointAsync(taskCode).await()
        val poses = ArrayList<UavPosition>()
        // The list is cleared before the response is checked, so a failed or empty response leaves
        // flightPoints empty.
        flightPoints.clear()
        if (response.isSuccess && response.result != null) {
            poses.addAll(response.result!!)
            if (poses.size > 0) {
                val flightParams = currTask.value?.flightParams
                // With sprayMode 1 every returned point is kept; otherwise the track is thinned by
                // RouteSimplifier with tolerance 0.000001, and both counts are logged.
                if (flightParams != null && flightParams.sprayMode == 1) {
                    flightPoints.addAll(poses)
                } else {
                    val doug = RouteSimplifier.simplify(poses, 0.000001)
                    Timber.i("old -> ${poses.size}    Doug->${doug.size}")
                    flightPoints.addAll(doug)
                }
            }
        }
    }

    /**
     *  手绘航线数据
     */
    fun listFieldHandPaintPath(): LiveData<HandPaintInfo> {
        // The builder runs once an observer is active and emits at most once. It emits nothing
        // when there is no current task, when the response code differs from the literal compared
        // below, or when the result is null.
        return liveData {
            // The service is obtained outside the try block, so a failure there is not caught by
            // it.
            val service = taskService()
            try {
                val task = currTask.value ?: return@liveData
                // The request is keyed by the fieldId of the field attached to the task, converted
                // to a string.
                val response = service.listFieldHandPaintPath(task.field.fieldId.toString())
                if (response.code == "000000") {
                    response.result?.let {
                        emit(it)
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    // 加载航段
    suspend fun loadLegs(taskCode: String): List<Leg>? {
        // Returns the raw result with no success check, so the caller must handle null.
        val response = taskService().getTaskLegsAsync(taskCode).await()
        return response.result
    }

    // 加载或生成任务
    suspend fun loadOrCreateTaskByFieldId(field: Field) {
        try {
            // An existing remote task takes priority; its legs come from the server, so no
            // planning runs on this branch.
            var task = loadRemoteTaskByFieldId(field.fieldId)
            if (task != null) {
                Timber.i("RoutePlan : task leg it not null , so not planning. fieldId=${field.fieldId} fieldName:${field.fieldName}")
                task.field = field
                // The stored parameters are passed in so buildFlightParams can decide whether to
                // keep them or rebuild them from current settings.
                task.flightParams = buildFlightParams(field, task.flightParams)
                currTask.value = task
            } else {
                Timber.i("RoutePlan : The reason is that the task leg info is not obtained through the field id. fieldId=${field.fieldId} fieldName:${field.fieldName},handDrawnRouteJson=${field.handDrawnRouteJson}")
                // The field is attached before planning, because routePlan reads task.field.
                task = createTask(field)
                task.field = field
                if (!field.handDrawnRouteJson.isNullOrEmpty()) {
                    // The stored JSON is parsed as HandPaintInfo; a malformed string throws and
                    // ends in the catch that clears currTask.
                    val parse = Gson().fromJson(
                        field.handDrawnRouteJson,
                        HandPaintInfo::class.java
                    )
                    // The saved index picks which hand-painted plan to use, defaulting to 0. A
                    // stored index outside parse.list also falls back to 0.
                    if (parse != null && parse.list != null && parse.list!!.size > 0) {
                        // typeCode is the task's own flightParams object, so the assignments below
                        // change the parameters that routePlan then uses.
                        val typeCode = task.flightParams
                        // 取已保存的路径方案，默认第一个
                        val default = SharedPrefsStore.getInt(
                            "HandPaintRoute_${field.fieldId}", 0
                        ).takeIf { it in parse.list!!.indices } ?: 0
                        typeCode.enableHandPaint = true
                        typeCode.sprayMode = parse.list!![default].sprayMode
                        typeCode.handPaintPath = parse.list!![default].pathJson

                        // For sprayMode 1, which routePlan sends to planSpot, the takeoff and
                        // operation heights and their originals are all set to 10.
                        if (typeCode.sprayMode == 1) {
                            typeCode.maxTakeoffHeight = 10f
                            typeCode.maxTakeoffHeightOriginal = 10f

                            typeCode.maxOperationHeight = 10f
                            typeCode.maxOperationHeightOriginal = 10f
                        }
                    }
                }

                // routePlan assigns currTask itself, so this branch needs no separate assignment.
                routePlan(task)
            }
            // workMode is set on the same Task object that currTask already holds. sprayType 48 is
            // checked first: sprayType 48 with sprayMode 1 gives 1, sprayMode 1 with any other
            // sprayType gives 2, and anything else gives 0.
            task.workMode = when {
                task.flightParams.sprayType == 48 -> {
                    1
                }

                task.flightParams.sprayMode == 1 -> {
                    2
                }

                else -> {
                    0
                }
            }
        } catch (e: Exception) {
            Timber.e("loadOrCreateTaskByFieldId::e=$e")
            // Any failure, including a missing user, bad JSON or a planning error, leaves currTask
            // null, so observers see no task.
            currTask.value = null
        }
    }

    /**
     * 远程加载任务
     */
    suspend fun loadRemoteTaskByFieldId(fieldId: Int): Task? {
        // A null result means the field has no remote task, and the caller then creates one.
        val response = taskService().getTaskByFieldIdAsync(fieldId).await()
        val task = response.result
        if (task == null) {
            return null
        }

        // 获取航段数据
        task.let {
            // Legs are fetched by a second request keyed by taskCode and appended to the task's
            // legs list; a null result leaves the list unchanged.
            val legs = loadLegs(it.taskCode)
            if (legs != null) {
                it.legs.addAll(legs)
            }
        }
        return task
    }

    /**
     * Returns true when stored parameters should be replaced by fresh ones. With no UAV, that
     * happens when night mode or avoidance differs from AppSettings, or when a speed type other
     * than -1 differs from levelCount.
     */
    fun checkFlightParams(params: FlightParams): Boolean {
        val default = AppSettings
        if (UavManager.currentUav == null) {
            return (params.isNightMode != default.isNightMode || params.isAvoidance != default.isAvoidance)||(params.speedType != -1 && params.speedType != default.levelCount)
        }else{
            // When firmware info is missing, the comparison is against null, so sprayIsSame is
            // false.
            val sprayIsSame = params.sprayType == UavManager.currentUav?.firmwareInfo?.spraySystem
            // match needs equal night mode and avoidance, a speedType of -1 or equal to
            // levelCount, a uavType of -1 or equal to the current device id, and the same spray
            // system. When all of these hold, nothing is reset.
            val match =
                (params.isNightMode == default.isNightMode && params.isAvoidance == default.isAvoidance) && (params.speedType == -1 || params.speedType == default.levelCount) && !(if (params.uavType != -1) params.uavType != UavManager.currentUav?.deviceId else false) && sprayIsSame
            if (match) {
                return false
            }

            // After a mismatch, a reset is requested only if the UAV's operation state reports it
            // is operable; a missing handler or state means no reset.
            val uav = UavManager.currentUav ?: return false
            val oh = uav.operationStatusHandler ?: return false
            val us = oh.state ?: return false
            return us.isOperable()
        }
    }

    // 获取当前任务航线规划参数
    fun getFlightParams(): FlightParams {
        // With no current task, a placeholder field with chType "0" and crop and terrain value 0
        // is used, so the result still reflects the current UAV and AppSettings.
        var flightParams = currTask.value?.flightParams
        if (flightParams == null) {
            val field = Field()
            field.chType = "0"
            // 默认档位是0级作物
            field.cropType = CropType().apply { value = 0 }
            field.terrainType = TerrainType().apply { value = 0 }
            flightParams = buildFlightParams(field)
        }
        return flightParams
    }

    // 根据地块生成航线规划参数
    fun buildFlightParams(field: Field, oldFlightParams: FlightParams? = null): FlightParams {
        // The fallbacks 6 and 3 stand in for the device id and spray system when no UAV or
        // firmware info is present.
        val uavTypeCode = UavManager.currentUav?.deviceId ?: 6
        val sprayTypeCode = UavManager.currentUav?.firmwareInfo?.spraySystem ?: 3
        val cropTyped = field.cropType?.value ?: 0
        val terrainType = field.terrainType?.value ?: 0
        val settings = AppSettings
        // The resolved speed level is written into the shared AppSettings before calculation, and
        // checkFlightParams later compares stored speedType against it.
        settings.levelCount = SpeedTypeResolver(field).getSpeedType()
        // chType "1" or "5" sets the fifth calculator argument to true; the fourth argument is
        // always false here.
        val defaultFlightParams = FlightParamsCalculator(
            uavTypeCode,
            sprayTypeCode,
            settings.levelCount,
            false,
            field.chType == "1" || field.chType == "5",
            cropTyped,
            terrainType,
            settings.isNightMode,
            settings.isNightLightMode,
            settings.isAvoidance,
            settings.isNortheast
        ).calculate()
        // ratio is overwritten on every call, even when the old parameters are returned instead of
        // these defaults.
        settings.ratio = defaultFlightParams.operationSpeed
        if(oldFlightParams==null) return defaultFlightParams

        // When a reset is needed, the user gets a toast and the new defaults are returned. The
        // route-shape choices are carried over from the old set: spray toggles, sweep, row gap and
        // sprayMode.
        if(checkFlightParams(oldFlightParams)){
            toastResource(R.string.hint_flight_params_reset)
            Timber.i("checkFlightParams::sprayMode=${oldFlightParams.sprayMode}")
            defaultFlightParams.enableSpray = oldFlightParams.enableSpray
            defaultFlightParams.enableSprayTurn = oldFlightParams.enableSprayTurn
            defaultFlightParams.enableSprayAvoidance = oldFlightParams.enableSprayAvoidance
            defaultFlightParams.enableSprayRepeat = oldFlightParams.enableSprayRepeat
            defaultFlightParams.enableSweep = oldFlightParams.enableSweep
            defaultFlightParams.rowGap = oldFlightParams.rowGap
            defaultFlightParams.sprayMode = oldFlightParams.sprayMode
            if(defaultFlightParams.sprayMode==1){
                defaultFlightParams.maxTakeoffHeight = 10f
                defaultFlightParams.maxTakeoffHeightOriginal = 10f
                defaultFlightParams.maxOperationHeight = 10f
                defaultFlightParams.maxOperationHeightOriginal = 10f
            }
            return defaultFlightParams
        }else {
            // Kept parameters are changed in place, so a stored sprayMode 1 task still gets the
            // height cap of 10.
            if(oldFlightParams.sprayMode==1){
                oldFlightParams.maxTakeoffHeight = 10f
                oldFlightParams.maxTakeoffHeightOriginal = 10f
                oldFlightParams.maxOperationHeight = 10f
                oldFlightParams.maxOperationHeightOriginal = 10f
            }
            return oldFlightParams
        }
    }


    /**
     * 规划航线
     */
    suspend fun routePlan(task: Task): ArrayList<Leg>? {
        // Plans the task's own field, stores the legs on the task when they are not null, and then
        // publishes the task to currTask.
        Timber.i("routePlan ${task.taskCode}")
        val field = task.field
        val routePlanResult = routePlan(field, task)
        routePlanResult.legs?.apply {
            task.legs = this
        }
        currTask.value = task
        return routePlanResult.legs
    }

    suspend fun taskService(): ITaskService {
        // The non-null assertion throws if the repository plugin is not registered; the service
        // itself is obtained asynchronously and awaited.
        val plugin = PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
        return plugin.getServiceAsync(ITaskService::class.java).await()
    }

    /**
     * Builds a PlanParam from the task's flight parameters and the field geometry, runs one of
     * four planners, and converts the planner's legs into Legs numbered for this task.
     */
    suspend fun routePlan(field: Field, task: Task): RoutePlanResult {
        Timber.i("开始规划 routePlan")
        //使用经纬度作为起飞点
        val firstPoint = field.borderDataToLandPoint()[0]
        // 取飞机位置或2秒后的用户定位，以先到者为准
        val uavPoint = awaitUserOrUavLocation(firstPoint)
        // The first available location is converted to WGS84 and becomes the takeoff point lp; the
        // ordinary-field branch may overwrite its coordinates later.
        val lp = uavPoint.toWgs84().let {
            LandPoint(it.latitude, it.longitude)
        }

        val flightParams = task.flightParams
        val legs = ArrayList<Leg>()
        // The planner spray type is 1 when spraying is off, 2 when spraying and turn spraying are
        // both on, and 3 when spraying is on but turn spraying is off.
        val sprayType =
            if (flightParams.enableSpray) if (flightParams.enableSprayTurn) 2 else 3 else 1
        // 地块数据
        val border = field.borderDataToLandPoint()
        // Sweep is passed to the planner as 1.0 or 0.0 in both sweepSpace and isSweep.
        val sweepSpace = if (flightParams.enableSweep) 1 else 0
        // 障碍物
        val barriers = field.getObstacles()
        // 地理围栏
        val geofence = field.geofenceDataToLandPoint()

        // The reference edge is two consecutive border points. For a 5-point border, refPosition 2
        // gives points 2 and 3, refPosition 4 wraps to points 4 and 0, and -1 or 7 falls back to
        // points 0 and 1. The border therefore needs at least two points.
        val refPoints = arrayListOf<LandPoint>()
        // 参考点是否为从0开始的一个有效范围，如果不是，默认参考点是起始点和下一个点。
        if (flightParams.refPosition in 0 until border.size - 1) {
            refPoints.add(border[flightParams.refPosition])
            refPoints.add(border[flightParams.refPosition + 1])
        } else if (flightParams.refPosition == border.size - 1) {
            refPoints.add(border[flightParams.refPosition])
            refPoints.add(border[0])
        } else {
            refPoints.add(border[0])
            refPoints.add(border[1])
        }
        val sprayRepeat = flightParams.isSprayRepeat//喷洒重复
        // uavType is 1 for flight-parameter spray types 2 or 3 and 0 for any other type.
        val uavType =
            if (flightParams.sprayType == 2 || flightParams.sprayType == 3) 1 else 0

        val planParam = PlanParam()
        planParam.sweepSpace = sweepSpace.toDouble()      // 拓边
        planParam.isSweep = sweepSpace.toDouble()
        planParam.gap = flightParams.rowGap.toDouble()     //航线间距
        planParam.refPoints = refPoints.toTypedArray()
        // refSize matches the two points always placed in refPoints above.
        planParam.refSize = 2
        planParam.sprayType = sprayType
        planParam.uavType = uavType
        planParam.isSprayRepeat = sprayRepeat   //喷洒重复
        planParam.refBorderIsMandatory = flightParams.refBorderIsMantary     //参考边界强制设置
        // Both distance limits are fixed at 2000.0 for every plan.
        planParam.maxRange = 2000.0
        planParam.maxP2PDist = 2000.0
        planParam.takeOffPoint = lp //起飞点

        // calDistance runs on the field before planning; its return value is not used here.
        field.calDistance()

        var plan: RoutePlan? = null
        // The branch order decides the planner: AB field first, then a hand-painted path, then
        // merged fields, else the ordinary planner. Only the ordinary branch adjusts the takeoff
        // point.
        if (field.chType == "4") { // AB田
            val jsonString = field.paramJson
            // A null parse leaves plan null. Otherwise the AB spray spacing from the JSON replaces
            // the task's rowGap.
            val parse = Gson().fromJson(jsonString, ABParams::class.java)
            if (parse != null) {
                plan = RoutePlanFacade.planAB(
                    parse.borderList,
                    parse.routeList,
                    sprayType, 1
                )
                val spray = parse.spray
                flightParams.rowGap = spray.toFloat()
            }
        } else if (flightParams.enableHandPaint) { // 手绘航线
            val pathJson = flightParams.handPaintPath
            if (pathJson != null) {
                // Points are converted to WGS84 with latitude in xPoint and longitude in yPoint,
                // the same order used when legs are read back below. A point without latlng
                // throws.
                val path = Gson().fromJson(pathJson, HandPath::class.java)
                plan = if (flightParams.sprayMode !=1) {
                    val landPoints = ArrayList(
                        path.path.map {
                            val wgs84 = CoordConverter.toWgs84(
                                it.latlng!!.lat,
                                it.latlng!!.lng
                            )
                            val landPoint = LandPoint()
                            landPoint.xPoint = wgs84.wgLat
                            landPoint.yPoint = wgs84.wgLon
                            landPoint
                        }
                    )
                    // Each point's swerveType is passed in the same order as the points, so the
                    // two arrays line up index by index.
                    val types = path.path.map { point ->
                        point.swerveType
                    }.toIntArray()
                    RoutePlanFacade.planHandPaint(
                        border, barriers, landPoints,
                        types, planParam, sprayType, 1
                    )
                } else {
                    val landPoints = ArrayList(
                        path.path.map {
                            val wgs84 = CoordConverter.toWgs84(
                                it.latlng!!.lat,
                                it.latlng!!.lng
                            )
                            val landPoint = LandPoint()
                            landPoint.xPoint = wgs84.wgLat
                            landPoint.yPoint = wgs84.wgLon
                            landPoint
                        }
                    )
                    // Spot planning uses the same converted points but takes no turn types.
                    RoutePlanFacade.planSpot(
                        border, barriers, landPoints,
                        planParam, 1
                    )
                }
            }
        } else if (field.combinePoly == 1) { // 地块叠加
            // Sub-field data comes from the field's pre-merge data. fields[0] is read below, so at
            // least one sub-field is required.
            val fields = field.getPreMergeFields()
            if(fields.isEmpty()){
                RoutePlanResult().error = "getPreMergeFields is empty"
            }
            // The i-th entry of multiRefPosition sets the reference edge of the i-th sub-field, in
            // place, using the same wrap-around rule as the single-border case.
            if (flightParams.multiRefPosition.isNotEmpty()) {
                val indices = flightParams.multiRefPosition
                for (i in indices.indices) {
                    val poly = indices[i]
                    var point = poly
                    val borderPoints = fields[i].borderPoints!!
                    val refBorder = fields[i].refBorder!!
                    if (point in 0 until borderPoints.size - 1) {
                        refBorder[0] = borderPoints[point]
                        // ++point moves to the following border point before indexing, giving the
                        // edge from point to point+1.
                        refBorder[1] = borderPoints[++point]
                    } else if (point == borderPoints.size - 1) {
                        refBorder[0] = borderPoints[point]
                        refBorder[1] = borderPoints[0]
                    } else {
                        refBorder[0] = borderPoints[0]
                        refBorder[1] = borderPoints[1]
                    }
                }
            }

            // 默认使用第一个子地块的第一条边作为参考边
            refPoints.clear()
            // The reference edge recorded on the task is always the first two points of the first
            // sub-field, whatever multiRefPosition holds.
            val borderPoints = fields[0].borderPoints!!
            refPoints.add(borderPoints[0])
            refPoints.add(borderPoints[1])

            val allBarrier = arrayListOf<BarrierBean>()
            // 虚拟障碍物：障碍物
            for (gp in barriers) {
                val bean = BarrierBean()
                bean.num = gp.size
                bean.points = gp.toTypedArray()
                allBarrier.add(bean)
            }
            // 虚拟禁飞区：地理围栏
            for (gf in geofence) {
                val bean = BarrierBean()
                bean.num = gf.size
                val barrierPoints = gf.toTypedArray()
                bean.points = barrierPoints
                bean.type = 1
                allBarrier.add(bean)
            }
            Timber.i("开始规划 planCom")
            // The common planner gets the sub-fields, the merged polygon and the combined barrier
            // list.
            plan = RoutePlanFacade.planCommon(
                fields,
                field.getMergeCompoly(),
                allBarrier,
                planParam,
                1
            )
        }
        // 通用田及虚拟禁飞区
        else {
            // For ordinary fields, the first multiRefPosition entry picks a border point as the
            // takeoff point. Otherwise an invalid location coordinate falls back to border[0].
            if (flightParams.multiRefPosition.isNotEmpty()) {
                val position = flightParams.multiRefPosition[0]
                lp.xPoint = border[position].xPoint
                lp.yPoint = border[position].yPoint
            } else if (!CoordConverter.isValidCoordinate(lp.xPoint, lp.yPoint)) {
                lp.xPoint = border[0].xPoint
                lp.yPoint = border[0].yPoint
            }
            // lp is the same object already stored, so this keeps the parameter pointing at the
            // adjusted coordinates.
            planParam.takeOffPoint = lp
            Timber.i("开始规划 plan")
            // This planner takes obstacles and geofences as separate lists.
            plan = RoutePlanFacade.planWithBarriers(
                border,
                barriers,
                geofence,
                planParam,
                1
            )
        }
        Timber.i("规划结果 ${plan?.errorCode}")
        if (plan == null || plan.errorCode != 0) {
            val code = plan?.errorCode
            if (code != null && code == 2) {
            } else {
            }
        }
        Timber.i("规划完成了")
        // The plan is stored on the task whatever its error code, and it may be null.
        task.pathPlanData = plan

        //记录参考边
        val stringBuilder = StringBuilder()
        // refBorder is saved as "x,y" pairs joined by ";", for example "30.1,120.2;30.3,120.4" for
        // two points.
        for (i in refPoints.indices) {
            stringBuilder.append("${refPoints[i].xPoint},${refPoints[i].yPoint}")
            if (i != refPoints.size - 1) {
                stringBuilder.append(";")
            }
        }
        task.refBorder = stringBuilder.toString()
        // The takeoff point is saved after any branch adjustments, as "x,y".
        task.takeoffPoint = "${lp.xPoint},${lp.yPoint}"

        // 重新转换
        val slopePoints = plan?.legs
        // Each planner leg becomes a Leg. Its points carry latitude from xPoint and longitude from
        // yPoint, plus border and side indices, segment type and spray status, and are indexed
        // from 0 within the leg.
        slopePoints?.forEach { slopeLinePoint ->
            val leg = Leg()
            leg.setSweep(flightParams.enableSweep)
            leg.reportTime = System.currentTimeMillis()
            leg.routeStartIndex = slopeLinePoint.routeStartIndex
            leg.routeEndIndex = slopeLinePoint.routeEndIndex

            var legPIndex = 0
            for (point in slopeLinePoint.slopePoints) {
                val point1 = LegPoint()
                point1.point.latitude = point.landPoint.xPoint
                point1.point.longitude = point.landPoint.yPoint
                point1.borderIndex = point.borderIndex
                point1.sideIndex = point.sideIndex
                point1.segmentType = point.segmentType
                point1.sprayControl = point.sprayStatus
                point1.index = legPIndex
                leg.legPoints.add(point1)
                legPIndex++
            }
            legs.add(leg)
        }
        // 根据航段顺序排序
        if (legs.size > 1) {
            // sortBy is stable, so legs with equal legOrder keep the planner's order.
            legs.sortBy {
                it.legOrder
            }
        }
        var hasSweepLeg = false
        var legIndex = 0
        // Legs are renumbered 0, 1, 2 and so on, and names skip the sweep leg. Sweep first:
        // sweepLeg, segment1, segment2. No sweep leg: segment1, segment2, segment3.
        for (leg in legs) {
            leg.legOrder = legIndex++
            leg.deviceCode = task.deviceCode
            leg.uavTypeId = task.uavTypeId
            leg.taskCode = task.taskCode
            // legCode is the task code, the leg order and the current time in milliseconds, joined
            // by underscores.
            leg.legCode = "${task.taskCode}_${leg.legOrder}_${System.currentTimeMillis()}"
            // 重新规定标题名称以及标号
            if (leg.isSweep()) {
                leg.legName = "sweepLeg"
                hasSweepLeg = true
            } else {
                leg.legName = "segment${if (hasSweepLeg) legIndex - 1 else legIndex}"
            }
            leg.userId = task.userId
            leg.createTime = System.currentTimeMillis()
        }
        // The result carries the same field and task objects that were passed in, together with
        // the new legs.
        return RoutePlanResult().apply {
            this.field = field
            this.task = task
            this.legs = legs
        }
    }

    /**
     * 获取任务报告
     */
    fun getTaskReport(): LiveData<TaskReportInfo> {
        // Emits the current task's report at most once. No task, a failed response or a null
        // result emit nothing, and exceptions after the service is obtained are logged.
        return liveData {
            val service = taskService()
            try {
                val task = currTask.value ?: return@liveData
                val field = task.field
                val response = service.getTaskReportAsync(task.taskCode).await()
                if (response.isSuccess) {
                    response.result?.apply {
                        emit(this)
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * 等待用户或飞机位置，取先到者
     */
    suspend fun awaitUserOrUavLocation(landPoint: LandPoint): LatLng {
        // Only the first complete call takes effect; later calls leave the value unchanged.
        val deferred = CompletableDeferred<LatLng>()
        val locationJob = viewModelScope.launch {
            // The device location is requested only after 2000 ms, which gives the UAV a head
            // start.
            delay(2000)
            val location = LocationTracker.awaitLocation()
            deferred.complete(
                LatLng(
                    location.latitude,
                    location.longitude,
                    location.altitude,
                    location.coordType
                )
            )
        }
        val uavPositionJob = viewModelScope.launch {
            val uavChannel = UavManager.uavChannel
            // For each UAV channel value, the first FlightInfoPacket among its messages supplies a
            // WGS84 position.
            uavChannel.collect {
                val flightInfoPacket = it.receiveMessages().first { packet ->
                    packet is FlightInfoPacket
                } as FlightInfoPacket
                deferred.complete(
                    LatLng(
                        flightInfoPacket.latitude,
                        flightInfoPacket.longitude,
                        flightInfoPacket.altitude,
                        CoordType.WGS84
                    )
                )
            }
        }
        // Whichever source finishes first cancels both jobs, so neither keeps collecting once the
        // result is known.
        deferred.invokeOnCompletion {
            locationJob.cancel()
            uavPositionJob.cancel()
        }
        // Suspends until one source answers; both jobs run in viewModelScope and end when the
        // ViewModel is cleared.
        return deferred.await()
    }
}
