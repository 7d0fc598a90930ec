/*
 * Shows the work panel for one field, whose JSON arrives as the "field" navigation argument,
 * inside a nested navigation host with a bottom menu. onViewCreated runs the steps in a fixed
 * order: bind the host map activity, parse the field, set up navigation, load or create the
 * field's task, then subscribe to UAV streams. The task loader draws the field's border,
 * obstacles, fences, first leg and flight history on the map. The UAV observers move markers, spot
 * paths, real-time tracks and work statistics, and switch between the flight and config pages as
 * the UAV state changes. The shared `task`, `field`, `taskInitState` and `time` fields carry state
 * between these callbacks.
 */
package com.galronix.gs.online.app.ui.panel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.blankj.utilcode.util.ToastUtils
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.databinding.FragmentPanelBinding
import com.galronix.gs.online.app.ui.config.ConfigFragment
import com.galronix.gs.online.app.ui.config.MapDataParserUtil
import com.galronix.gs.online.app.ui.flight.FlightFragment
import com.galronix.gs.online.app.ui.main.MainActivity
import com.galronix.gs.online.app.ui.statistics.OperationStatisticsManager
import com.galronix.gs.online.app.ui.task.TaskViewModel
import com.galronix.gs.online.common.util.EventBus
import com.galronix.gs.online.lib.map.BaseMapActivity
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.model.UavPosition
import com.galronix.gs.online.lib.repository.model.WorkStatus
import com.galronix.gs.online.lib.uav.mission.UavMissionPointOperation
import app.uav.basestation.util.isAllowToRoutePlan
import app.map.layers.GraphicCache
import app.map.tiles.coord.SprayTask
import app.routeplan.fielddata.getLeg
import app.routeplan.fielddata.isFinished
import app.routeplan.fielddata.isSpot
import uav.control.UavController
import uav.control.UavManager
import app.xlog.AppSettings
import app.xlog.toast
import app.ui.dialog.ConfirmDialog
import app.ui.base.BaseFragment
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import g.m.c.a.d.c.progress.LoadingDialogManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Date

class PanelFragment : BaseFragment() {
    /**
     * Holds the field JSON string; each child destination receives the same string again under the
     * "field" key in a Bundle.
     */
    val args: PanelFragmentArgs by navArgs()
    /**
     * The task for this field, set by initTask and by the currTask observer; it stays null until
     * loading finishes, so every reader goes through ?. or let.
     */
    @JvmField
    var task: Task? = null
    /**
     * Assigned first in onViewCreated; any map call made before then throws because the property
     * is lateinit.
     */
    private lateinit var mActivity: BaseMapActivity
    /**
     * Set in onCreateView; showLowView reads navView from it.
     */
    private lateinit var mBinding: FragmentPanelBinding
    /**
     * Scoped to the activity, so sibling fragments share the same currTask LiveData and
     * flight-point list.
     */
    val taskViewModel by activityViewModels<TaskViewModel>()
    /**
     * Copied from the loaded task's state; the currTask observer moves it to FINISH so the report
     * warning shows once per executing-to-finished change.
     */
    @JvmField
    var taskInitState = WorkStatus.WAITING // 任务初始状态
    /**
     * Parsed by initData; navigation, task loading and listeners all read it, so initData must run
     * before them.
     */
    private lateinit var field: Field // 地块
    /**
     * Time of the last flight-info sample that was accepted, used to drop samples that arrive
     * within 200 ms of it.
     */
    var time = Date()

    /**
     * Parses the field JSON and adds a WMS layer only when layerName splits on ":" into exactly
     * two parts; e.g. "a:b" calls addWmsLayer("a", "b"), while a null name or "a:b:c" adds
     * nothing.
     */
    private fun initData() {
        field = Gson().fromJson(args.field, Field::class.java)
        field.layerName?.split(":")?.let { it ->
            if (it.size == 2) {
                mActivity.addWmsLayer(it[0], it[1])
            }
        }
    }

    /**
     * Registers all live subscriptions: per-UAV observers for each controller emitted on
     * uavChannel, the currTask observer, and the EventBus filter that feeds currTask.
     */
    private fun initListener() {
        launch {
            UavManager.uavChannel.collect {
                // Looks up the nested panel host each time a UAV is emitted; the bundle passes the
                // same field JSON to the page it navigates to.
                val navController = requireActivity().findNavController(R.id.navPanel)
                val bundle = Bundle()
                bundle.putString("field", args.field)
                // Both checks run on every state change; when both are true, the config navigation
                // runs second, so the panel ends on the config page.
                it.operationStatusHandler.state.observeState().observe(viewLifecycleOwner) { uavState ->
                    Timber.e("State Changed: preState=${uavState.preState} state:${uavState.state} isTakeoffSuccess=${uavState.isResumeFlight()} isLandSuccess=${uavState.isLandSucceeded}")
                    if (uavState.isResumeFlight()) {
                        Timber.e("State Changed: Switch FlightFragment")
                        navController.navigate(R.id.flight_fragment, bundle)
                    }
                    if (uavState.isLandSucceeded || uavState.isManualControl()) {
                        Timber.e("State Changed: Switch ConfigFragment")
                        navController.navigate(R.id.config_fragment, bundle)
                    }
                }
                // Completed-waypoint events count only when the UAV's task has the same fieldId as
                // this panel's task; statistics update for every matching event, while spot
                // drawing happens only in spray mode 1.
                it.wayPoints.subscribeCompleteWayPoints().observe(viewLifecycleOwner) { p ->
                    Timber.e("subscribeCompleteWayPoints::task=$task,sprayMode=${task?.flightParams?.sprayMode}")
                    task?.let { t ->
                        if (it.task?.fieldId == t.fieldId) {
                            OperationStatisticsManager.update3(
                                (requireActivity() as MainActivity),
                                t,
                                field,
                                p.indexOfWayPointCompleted
                            )
                            if (t.flightParams.sprayMode == 1) {
                                // Shifts the completed index by the breakpoint's completed leg
                                // point index, or by 0 without a breakpoint; e.g. 3 completed with
                                // a breakpoint at 10 looks up segment point 13.
                                val completeIndex =
                                    p.indexOfWayPointCompleted + (t.getLeg().breakPoint?.completeLegPointIndex
                                        ?: 0)
                                val allLatLng =
                                    mActivity.graphic.mapLine.getSegmentPoint(completeIndex)
                                Timber.e("subscribeCompleteWayPoints::latLng=$allLatLng")
                                // getSegmentPoint can return null, for example past the drawn
                                // line; in that case nothing is recorded or drawn.
                                if (allLatLng != null) {
                                    val task = SprayTask(
                                        it.packedCount,
                                        7,
                                        true,
                                        allLatLng.latitude,
                                        allLatLng.longitude,
                                        true,
                                        "1",
                                        p.timeOfDay,//航点完成的时间戳
                                        false,
                                        0,
                                        1
                                    )
                                    // The same point goes both into the view model's flight points
                                    // and onto the map as a spot path.
                                    taskViewModel.addTaskFlightPoint(UavPosition().acceptFlightPath(task))
                                    mActivity.graphic.mapLine.addSpotPath(task)
                                }
                                // Starts a separate coroutine whose response is only logged;
                                // nothing else in this file reads it.
                                launch {
                                    val response =
                                        UavManager.currentUav?.systemResponseE()
                                    Timber.e("_downloadMission::syncAsyncV2:response=$response")

                                }
                            }
                        }
                    }
                }
                // The V2 event carries its own latitude and longitude, so unlike the first stream
                // it neither looks up a segment point nor checks sprayMode.
                it.wayPointsV2.subscribeCompleteWayPoints().observe(viewLifecycleOwner) { p ->
                    Timber.e("subscribeCompleteWayPointsV2::task=$task,completeWayPoint=${p.indexOfWayPointCompleted},sprayedVolume=${p.sprayedVolume},positionError=${p.positionError}")
                    task?.let { t ->
                        if (it.task?.fieldId == t.fieldId) {
                            OperationStatisticsManager.update3(
                                (requireActivity() as MainActivity),
                                t,
                                field,
                                p.indexOfWayPointCompleted
                            )
                            val task = SprayTask(
                                it.packedCount,
                                7,
                                true,
                                p.latitude,
                                p.longitude,
                                true,
                                "1",
                                p.timeOfDay,//航点完成的时间戳
                                false,
                                0,
                                1
                            )
                            taskViewModel.addTaskFlightPoint(UavPosition().acceptFlightPath(task))
                            mActivity.graphic.mapLine.addSpotPath(task)
                        }
                    }
                }
                //绘制任务路线上的打点（航点、起飞点、断点、对点）
                it.missionPointOperation.subscribeMissionPointOperation()
                    .observe(viewLifecycleOwner) { m ->
                        if (it.task?.fieldId == task?.fieldId) missionPointOperation(
                            it, m
                        )
                    }
                //飞机位置实时更新
                it.flightInfoHandler.observe().observe(viewLifecycleOwner) { flightInfo ->
                    if (Date().time - time.time < 200) {
                        // Throttle: a sample 150 ms after the last accepted one is dropped here;
                        // one at 250 ms passes and resets time.
                        Timber.e("skip addRealtimePath")
                        return@observe
                    } else {
                        time = Date()
                    }
                    // The spray flag is true only for a positive flow rate; the UAV state and
                    // speed come straight from the sample.
                    val flightPoint = SprayTask(
                        it.packedCount,
                        flightInfo.uavState,
                        flightInfo.sprayFlowRate > 0,
                        flightInfo.latitude,
                        flightInfo.longitude,
                        true,
                        "1",
                        flightInfo.timeOfDay,
                        false,
                        flightInfo.speed,
                        0
                    )
                    //更新地图飞行路线轨迹
                    taskViewModel.addTaskFlightPoint(
                        flightInfo.toUavPosition(
                            it.mission?.sortieCode
                        )
                    )
                    // The view-model point above is recorded for every accepted sample; the live
                    // path on the map is drawn only when the sample is an alert,
                    // GraphicCache.editing is set and the fields match.
                    if (flightInfo.isAlert && GraphicCache.editing && it.task?.fieldId == task?.fieldId) {
                        Timber.e("addRealtimePath task.fieldId" + task?.fieldId)
                        mActivity.graphic.mapLine.addRealtimePath(flightPoint)
                    } else {
                        // This branch only logs the values the condition checked.
                        Timber.e("flightInfo.isWorking() " + flightInfo.isAlert)
                        Timber.e("BaseMapData.isWorking " + GraphicCache.editing)
                        Timber.e("it.task?.fieldId " + it.task?.fieldId)
                        Timber.e("task?.fieldId " + task?.fieldId)
                    }
                }

            }
        }

        //任务订阅
        taskViewModel.currTask.observe(viewLifecycleOwner) {
            // Updates for tasks of other fields are ignored.
            if (it.fieldId == field.fieldId) {
                // Mirrors the task into App.instance so code outside this fragment sees the same
                // current task.
                task = it
                App.instance.currentTask = task
                // The warning toast appears only if the task was executing when first loaded;
                // after that taskInitState is FINISH, so later finished updates stay silent.
                if (it.isFinished()) {
                    Timber.d("task is finished: ${taskInitState}")
                    if (taskInitState == WorkStatus.EXCUTING) {
                        taskInitState = WorkStatus.FINISH
                        ToastUtils.showShort(R.string.report_warn)
                    }
                    // Clears the trail, entry, exit and break markers of the current UAV's
                    // packedCount; when there is no current UAV, nothing is removed.
                    UavManager.currentUav?.apply {
                        mActivity.graphic.routeMarkers.apply {
                            removeTrailPoint(packedCount); removeEntryPoint(packedCount)
                            removeExitPoint(packedCount); removeBreakPoint(packedCount)
                        }
                    }
                }
            }
        }

        //订阅RxBus
        EventBus.getEventBus().filter { event -> (event is Task && event.fieldId == field.fieldId) }.onEach {
            // Task events for this field are pushed into currTask, so they reach the observer
            // above; the collection is tied to the fragment's lifecycleScope, not the view's.
            taskViewModel.currTask.value = it as Task
        }.launchIn(lifecycleScope)

    }

    /**
     * Installs the nested graph, the bottom menu and border redrawing, then consumes the restore
     * flags.
     */
    private fun initNavigation() {
        val activity = requireActivity()
        val navController = activity.findNavController(R.id.navPanel)
        val bundle = Bundle()
        bundle.putString("field", args.field)
        // Supplies the field bundle as the start destination's arguments.
        navController.setGraph(R.navigation.nav_panel, bundle)

        val navView: BottomNavigationView =
            requireView().findViewById(R.id.navView)
        // setupWithNavController installs its own item listener, and the listener set below
        // replaces it, so item navigation is done by hand at the end of that listener.
        navView.setupWithNavController(navController)

        requireView().findViewById<BottomNavigationView>(R.id.navView)
            .setOnNavigationItemSelectedListener {
                // Tabs are identified by title text; any tab except route planning redraws the
                // field border first.
                if (it.title != getString(R.string.route_planning)) {
                    mActivity.graphic.fenceMapRenderer
                        .drawBorder(MapDataParserUtil.parserBorderData(field.borderData))
                }
                if (it.title == getString(R.string.route_planning)) {
                    task?.let { task ->
                        task.isAllowToRoutePlan().takeIf { !it.first }?.let {
                            toast(it.second)
                            return@setOnNavigationItemSelectedListener false
                        }
                    }
                }
                // Navigates with the field bundle and returns true so the menu item becomes
                // selected.
                navController.navigate(it.itemId, bundle)
                true
            }
        // Redraws the field border whenever the flight, flight summary or route plan page is
        // reached, whichever way navigation happened.
        requireView().findViewById<BottomNavigationView>(R.id.navView).findNavController()
            .addOnDestinationChangedListener { _, destination, _ ->
                when (destination.id) {
                    R.id.flight_fragment,//进入飞行页面显示出田边框
                    R.id.flight_summary_fragment,
                    R.id.route_plan_fragment -> {
                        mActivity.graphic.fenceMapRenderer
                            .drawBorder(MapDataParserUtil.parserBorderData(field.borderData))
                    }
                }
            }

        // The restore flags are consumed once: they are cleared after being read, so a later
        // panel opens on the graph's start destination.
        if (AppSettings.navigateToFlight) {
            // The flags are reset even when navigateToFlight was false, so each flag affects at
            // most one panel opening.
            navController.navigate(R.id.flight_fragment, bundle)
        }
        AppSettings.navigateToFlight = false
        AppSettings.isHasPlot = false
        AppSettings.isMissionRestore = false

    }

    /**
     * Shows a loading dialog, awaits loadOrCreateTaskByFieldId, then reads the task back from
     * currTask.value; drawing happens only if a task came back.
     */
    private fun initTask() {
        Timber.e("RoutePlan : Entrance 1 -> Panel Fragment init Task by fieldId")
        launch {
            val messageDialog = LoadingDialogManager.showDefaultDialog(requireContext())
            try {
                OperationStatisticsManager.init() // 初始化作业统计
                taskViewModel.loadOrCreateTaskByFieldId(field)
                this@PanelFragment.task = taskViewModel.currTask.value
                App.instance.currentTask = this@PanelFragment.task
                this@PanelFragment.task?.let {
                    // Clears earlier fence graphics before drawing the border, obstacles and
                    // electronic fences, so drawings from a previous field do not remain.
                    mActivity.graphic.fenceMapRenderer.clearAll()
                    mActivity.graphic.fenceMapRenderer
                        .drawBorder(MapDataParserUtil.parserBorderData(field.borderData))
                    mActivity.graphic.fenceMapRenderer
                        .drawObstacles(MapDataParserUtil.parserObstaclesData(field.barrierPath))
                    mActivity.graphic.fenceMapRenderer
                        .drawElectronicFences(
                            MapDataParserUtil.parserElectronicFencesData(
                                field.geofencePath
                            )
                        )
                    // A null or empty legs list shows the route-plan failure dialog; otherwise
                    // only the first parsed leg is drawn, styled by sprayMode.
                    if (it.legs == null || it.legs?.isEmpty() == true) {
                        ConfirmDialog().apply {
                            setMessageRes(R.string.route_plan_faild)
                        }.show(childFragmentManager, null)
                    } else {
                        mActivity.graphic.mapLine.drawSegment(
                            MapDataParserUtil.parserLegData(
                                it.legs
                            )[0],
                            it.flightParams.sprayMode
                        )
                    }
                    //历史打点记录
                    launch {
                        // Loads stored points and joins them into records separated by ";" with
                        // fields separated by ","; parserHistoryPathData reads this text, so the
                        // field order must match the same format used in onResume.
                        taskViewModel.initTaskFlightPoint(it.taskCode)
                        val historyTrackData = taskViewModel.flightPoints.joinToString(";") {
                            "${it.latitude},${it.longitude},${it.sprayStatus},${it.operationState},${it.enterWork},${it.sortieCode},${it.speed},${it.spot}"
                        }
                        mActivity.graphic.mapLine.addHistoryPath(
                            MapDataParserUtil.parserHistoryPathData(0, historyTrackData),
                            this@PanelFragment.task?.isSpot() ?: false
                        )

                        // 作业进度栏更新
                        val currentIndex =
                            it.getLeg().legPointCompleteIndex ?: -1 // 当前进度
                        val legBreakPoint = it.getLeg().breakPoint?.completeLegPointIndex
                            ?: 0  // 断点发过来的作业进度
                        // Worked cases: index 5 with breakpoint 8 gives 0; index 12 with
                        // breakpoint 8 gives 4; index -1 with no breakpoint gives -1; index 0 with
                        // breakpoint 3 gives -3, since the guard needs index ≥ 1.
                        val contributionProgress =
                            if (1 <= currentIndex && legBreakPoint > currentIndex) 0 else (currentIndex - legBreakPoint)
                        OperationStatisticsManager.update3(
                            (requireActivity() as MainActivity),
                            it,
                            field,
                            contributionProgress
                        ) // 做一次手动更新
                    }
                    // Recorded once here so the currTask observer can tell whether the task was
                    // executing when the panel opened.
                    this@PanelFragment.taskInitState = it.taskState // 记录任务初始状态
                    Timber.d("init task state: $taskInitState")
                    // 断点标记
                    it.getLeg().breakPoint?.let { breakPoint ->
                        mActivity.graphic.routeMarkers
                            .setBreakPoint(
                                it.deviceCode,
                                breakPoint.latitude,
                                breakPoint.longitude
                            )
                    }
                }
                // The dialog is dismissed on both paths; any failure is only logged, and the map
                // stays as far as drawing got.
                messageDialog.dismiss()
            } catch (e: Exception) {
                Timber.d("initTask ex:${e}")
                messageDialog.dismiss()
            }
        }
    }

    /**
     * pointType picks the marker kind per its comments (0 waypoint trail, 4 pairing point, 5
     * takeoff, 6 breakpoint); pointOperation 1 or 3 places the marker at the given position, 2
     * removes it, and any other value does nothing.
     */
    fun missionPointOperation(
        uav: UavController,
        missionPointOperation: UavMissionPointOperation
    ) {
        val pointOperation = missionPointOperation.pointOperation
        val pointType = missionPointOperation.pointType
        when (pointType) {
            0 -> { // 航点
                when (pointOperation) {
                    1, 3 -> {
                        mActivity.graphic.routeMarkers.setTrailPoint(
                                uav.packedCount,
                                missionPointOperation.latitude,
                                missionPointOperation.longitude
                            )
                    }
                    2 -> {
                        mActivity.graphic.routeMarkers.removeTrailPoint(uav.packedCount)
                    }
                }
            }
            4 -> { // 对点
                when (pointOperation) {
                    1, 3 -> {
                        mActivity.graphic.routeMarkers.setExitPoint(
                                uav.packedCount,
                                missionPointOperation.latitude,
                                missionPointOperation.longitude
                            )
                    }
                    2 -> {
                        mActivity.graphic.routeMarkers.removeExitPoint(uav.packedCount)
                    }
                }
            }
            5 -> { // 起飞点
                when (pointOperation) {
                    1, 3 -> {
                        // 起飞点
                        mActivity.graphic.routeMarkers.setEntryPoint(
                                uav.packedCount,
                                missionPointOperation.latitude,
                                missionPointOperation.longitude
                            )
                    }
                    2 -> {
                        // 起飞点
                        mActivity.graphic.routeMarkers.removeEntryPoint(uav.packedCount)
                    }
                }
            }
            6 -> { // 断点
                when (pointOperation) {
                    1, 3 -> {
                        // The breakpoint is placed only when the task has a completed leg index; a
                        // null task, leg or index gives -1, which skips it.
                        val currentIndex =
                            task?.getLeg()?.legPointCompleteIndex
                                ?: -1
                        if (currentIndex != -1) {
                            mActivity.graphic.routeMarkers.setBreakPoint(
                                    uav.packedCount,
                                    missionPointOperation.latitude,
                                    missionPointOperation.longitude
                                )
                        }
                    }
                    2 -> {
                        // 断点标记
                        launch {
                            // On removal, after 500 ms the marker is placed again from the task's
                            // stored breakpoint, if one exists, so removal leaves a marker
                            // whenever the task still has a breakpoint.
                            delay(500)
                            task?.getLeg()?.breakPoint?.let { breakPoint ->
                                mActivity.graphic.routeMarkers.setBreakPoint(
                                        uav.packedCount,
                                        breakPoint.latitude,
                                        breakPoint.longitude
                                    )
                            }
                        }
                    }
                }

            }
            else -> {
            }

        }
    }

    /**
     * Inflates the binding and applies the mode preferences to its root; both return paths give
     * the same root view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentPanelBinding.inflate(inflater, container, false)
        ModePreferences.getInstance().applyTo(mBinding.root)
        context?.let {
            return mBinding.root
        }
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.e("PanelFragment：onDestroyView")
    }

    /**
     * On each resume, reloads the stored points and redraws the history path when a task is known
     * and the list is not empty.
     */
    override fun onResume() {
        super.onResume()
        launch {
            val task = this@PanelFragment.task ?: return@launch
            taskViewModel.initTaskFlightPoint(task.taskCode)
            if (taskViewModel.flightPoints.isNotEmpty()) {
                val historyTrackData = taskViewModel.flightPoints.joinToString(";") {
                    "${it.latitude},${it.longitude},${it.sprayStatus},${it.operationState},${it.enterWork},${it.sortieCode},${it.speed},${it.spot}"
                }
                mActivity.graphic.mapLine
                    .addHistoryPath(
                        MapDataParserUtil.parserHistoryPathData(
                            0,
                            historyTrackData
                        ), this@PanelFragment.task?.isSpot() ?: false
                    )
            }
        }
    }

    /**
     * The init order matters: mActivity and field must be set before navigation, task loading and
     * listeners use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.e("PanelFragment：onViewCreated")
        try {
            mActivity = requireActivity() as BaseMapActivity
            initData()
            initNavigation() // 核心流程-底部菜单
            initTask() // 核心流程-拉取任务
            initListener()
        } catch (e: IllegalStateException) {
            Timber.d("Fragment ${PanelFragment::class.java.simpleName} not attached to an activity.")
        }
    }

    /**
     * 是否显示小窗口
     */
    fun showLowView(isLow: Boolean) {
        // Hides the bottom menu in the small view and shows it otherwise, then passes the same
        // flag to the visible pages.
        if (isLow) {
            //隐藏底部菜单
            mBinding.navView.visibility = View.GONE
        } else {
            //显示底部菜单
            mBinding.navView.visibility = View.VISIBLE
        }
        val fragment =
            childFragmentManager.findFragmentById(R.id.navPanel)

        // Only visible children of the nested host that are ConfigFragment or FlightFragment are
        // told; other pages are skipped.
        fragment?.childFragmentManager?.fragments?.filter { it.isVisible }?.forEach {
            if (it is ConfigFragment) {
                it.showLowView(isLow)
            } else if (it is FlightFragment) {
                it.showLowView(isLow)
            }
        }
    }
}
