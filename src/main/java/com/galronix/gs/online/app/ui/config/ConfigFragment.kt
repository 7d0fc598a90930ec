/*
 * Shows a fragment with a grid of flight parameters for the current task and lets the user send
 * the next leg to the paired UAV or open parameter settings. onCreateView inflates the binding,
 * then onViewCreated runs initData, initViews and initListener in that order, because the
 * listeners use mActivity and the adapter that initViews sets up. The activity-scoped
 * TaskViewModel supplies the current task, and each change refreshes the grid and the send-button
 * label. Spray-system changes, whether reported by firmware or returned from
 * ParamsSettingsActivity, plan the route again and redraw the first segment on the map. Sending a
 * mission disables the send buttons, shows a DownloadMissionDialog and observes a download
 * LiveData, and downloadMissionResult ends the flow by dismissing the dialog and re-enabling the
 * buttons.
 */
package com.galronix.gs.online.app.ui.config

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.common.util.AppUtils
import app.error.AppException
import app.error.ReasonNote
import app.error.ReasonText
import app.global.toastResource
import app.global.toastText
import app.offline.OfflineManager
import g.m.c.a.d.c.progress.LoadingDialogManager
import app.routeplan.fielddata.getNextToExecuteLeg
import app.routeplan.fielddata.isIdle
import app.routeplan.fielddata.isLegAllFinish
import app.routeplan.fielddata.isLegAllNotStart
import app.ui.base.BaseFragment
import app.ui.dialog.ConfirmDialog
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import app.uav.basestation.util.isAllowToRoutePlan
import app.xlog.AppSettings
import timber.log.Timber
import app.xlog.toastRes
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.databinding.FragmentConfigBinding
import com.galronix.gs.online.app.ui.mission.DownloadMissionDialog
import com.galronix.gs.online.app.ui.mission.MissionViewModel
import com.galronix.gs.online.app.ui.paramster.ParamsSettingsActivity
import com.galronix.gs.online.app.ui.task.TaskViewModel
import com.galronix.gs.online.lib.map.BaseMapActivity
import com.galronix.gs.online.lib.repository.bean.FlightParams
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.uav.mission.MissionValidateResult
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_config.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import uav.control.UavManager
import view.util.setOnNoDoubleClickListener

@Keep
class ConfigFragment : BaseFragment(), View.OnClickListener {

    /**
     * Null until initViews runs, so updateFlightParams calls it with ?. and does nothing if it
     * runs earlier.
     */
    private var mAdapter: TakeOffParameterAdapter? = null
    private lateinit var mBinding: FragmentConfigBinding
    /**
     * The adapter keeps this exact list, so updateFlightParams changes its contents in place and
     * never assigns a new list.
     */
    private val mParamsList = ArrayList<TakeOffParameter>()
    /**
     * configViewModel and missionViewModel are scoped to this fragment, while taskViewModel is
     * shared with the host activity and holds the current task.
     */
    private val configViewModel: ConfigViewModel by viewModels()
    private val missionViewModel: MissionViewModel by viewModels()
    private val taskViewModel: TaskViewModel by activityViewModels()
    private lateinit var mActivity: BaseMapActivity
    private var showTrConfirm: Boolean = false
    /**
     * Set by the currTask observer and null until the first emission, so both click paths check it
     * first.
     */
    var task: Task? =  null
    /**
     * Parsed from the "field" argument in initData, and filled from task.field when sending a
     * mission if the argument gave none.
     */
    var field: Field? = null
    /**
     * Replaced on each send, and dismissed by a UAV request, by a new send, or by
     * downloadMissionResult.
     */
    internal var mDownloadMissionDialog: DownloadMissionDialog? = null


    private fun initData() {
        // Reads the field as a JSON string from the fragment arguments and turns it into a Field
        // with Gson.
        field = Gson().fromJson(arguments?.getString("field"), Field::class.java)
    }

    private fun initListener() {
        // Each task emission refreshes the parameter grid from the task's own flight params and
        // picks the send-button label from its leg states.
        taskViewModel.currTask.observe(viewLifecycleOwner) {//监听当前任务状态
            task = it
            updateFlightParams(it.flightParams)
            setSendMissionText(it)
        }


        btnParamsSettings.setOnNoDoubleClickListener(this)
        lowParamsSet.setOnNoDoubleClickListener(this)
        lowSendMission.setOnNoDoubleClickListener(this)
        btnSendMission.setOnNoDoubleClickListener(this)



        // Every UAV emitted by uavChannel gets its own observers, each bound to viewLifecycleOwner
        // so they stop when the view is destroyed.
        launch {
            UavManager.uavChannel.collect {
                // An open download dialog is closed when the UAV's operation-status requests carry
                // hasRequestCode2.
                it.operationStatusHandler.requests.observeRequests().observe(viewLifecycleOwner) { uavRequest ->
                    if (uavRequest.hasRequestCode2) {
                        Timber.e("DownloadMissionDialog monitor :uavOperationStatus")
                        mDownloadMissionDialog?.dismissAllowingStateLoss()
                    }
                }

                // When the firmware reports a spray system different from the task's, the route is
                // planned again with the new spray type. It is kept only if planning succeeds, so a
                // failed plan is retried on the next report.
                it.firmwareInfo.subscribeSystemFiremwareInfo().observe(viewLifecycleOwner) { info ->
                    Timber.e("ConfigFragment uavSystemFirmwareInfo:${Gson().toJson(info)}")
                    // Copied into a local val so Kotlin can smart-cast it after the null check
                    // below.
                    val task = task
                    if (task == null) {
                        return@observe
                    }

                    // Only tasks where isAllowToRoutePlan().first is true are planned again, and a
                    // matching spray type skips planning.
                    if (task.isAllowToRoutePlan().first) {
                        Timber.e("ConfigFragment it.isAllowToRoutePlan().first")
                        if (task.flightParams.sprayType != info.spraySystem) {
                            launch {
                                Timber.e("ConfigFragment routePlan")
                                // The spray type is set on the task before routePlan reads it, so
                                // the old value is kept to undo the change on failure.
                                val oldSprayType = task.flightParams.sprayType
                                task.flightParams.sprayType = info.spraySystem
                                val legs = try {
                                    taskViewModel.routePlan(task)
                                } catch (e: Exception) {
                                    // The old spray type is restored and the exception rethrown,
                                    // so a throwing plan leaves the task as it was before.
                                    task.flightParams.sprayType = oldSprayType
                                    throw e
                                }
                                if (legs.isNullOrEmpty()) {
                                    task.flightParams.sprayType = oldSprayType
                                    val dialog = ConfirmDialog()
                                    dialog.setMessageRes(R.string.route_plan_faild)
                                    dialog.show(childFragmentManager, null)
                                } else {
                                    //规划路线成功才替换显示路线
                                    mActivity.graphic.mapLine.drawSegment(
                                        MapDataParserUtil.parserLegData(legs!!)[0],
                                        task.flightParams.sprayMode
                                    )
                                }
                            }
                        }
                    }
                }

                // The send buttons follow an enabled flag that configViewModel derives from this
                // UAV and the task view model.
                configViewModel.listenerSendMissionEnable(it, taskViewModel).observe(viewLifecycleOwner) {
                    setSendMissionEnable(it)
                }
            }
        }

    }

    private fun initViews() {
        // The host must be a BaseMapActivity, or this cast throws, and its graphic layers are used
        // later for drawing routes.
        mActivity = requireActivity() as BaseMapActivity
        mActivity.graphic.fenceMapRenderer.clearAll()// 清空缓存

        mBinding.paramsGroup.setHasFixedSize(true)
        // Four parameters per row, with the adapter inflating ui_operate_params_item for each
        // cell.
        mBinding.paramsGroup.layoutManager = GridLayoutManager(requireContext(), 4)
        mAdapter = TakeOffParameterAdapter(
            mBinding.paramsGroup, mParamsList,
            R.layout.ui_operate_params_item
        )
        mBinding.paramsGroup.adapter = mAdapter
        // The send buttons start disabled until the enable stream from initListener reports
        // otherwise.
        setSendMissionEnable(false)
        // With a field from the arguments, default params are shown before the first task arrives,
        // and without one the grid stays empty until then.
        field?.let {
            updateFlightParams(
                taskViewModel.buildFlightParams(
                    it
                )
            )
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any RESULT_OK result is treated as the reply from
        // ParamsSettingsActivity started with code 0.
        if (resultCode == Activity.RESULT_OK) {
            launch{
                // Without a current task the returned params are dropped, and the grid is not
                // updated either.
                val task = task?:return@launch

                // 处理返回的结果
                val flightParams = data?.getSerializableExtra(
                    "value1"
                ) as FlightParams
                // The grid and the task both take the returned params before any route planning.
                updateFlightParams(flightParams)

                task.flightParams = flightParams

                if (flightParams.isSprayChanged) {
                    Timber.e(
                        "RoutePlan : The reason is that the spray switch has changed. fieldId=${
                            task.field.fieldId
                        } fieldName:${task.field.fieldName}"
                    )
                    //规划路线
                    val dialog = LoadingDialogManager.showDialogWithResId(
                        requireContext(),
                        R.string.route_planning
                    )
                    // The flag is cleared before planning, so a later result will not plan again
                    // unless the settings screen sets it again.
                    flightParams.isSprayChanged = false

                    // routePlan suspends while the loading dialog stays up, and the dialog is
                    // dismissed after either branch.
                    val legs = taskViewModel.routePlan(task)
                    if (legs.isNullOrEmpty()) {
                        val tipDialog = ConfirmDialog()
                        tipDialog.setMessageRes(R.string.route_plan_faild)
                        tipDialog.show(childFragmentManager, null)
                    } else {
                        // Only the first parsed leg segment is drawn, using the task's current
                        // spray mode.
                        mActivity.graphic.mapLine.drawSegment(
                            MapDataParserUtil.parserLegData(legs!!)[0],
                            task.flightParams.sprayMode
                        )
                    }
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Switches between the full layout (grid plus send button) and the compact lowLayout. The tr
     * confirm views swap only when showTrConfirm is set.
     */
    fun showLowView(isLow: Boolean) {
        if (isLow) {
            mBinding.paramsGroup.visibility = View.GONE
            mBinding.btnSendMission.visibility = View.GONE
            mBinding.lowLayout.visibility = View.VISIBLE
            if (showTrConfirm) {
                mBinding.llTrConfirm.visibility = View.GONE
                mBinding.lowTr.visibility = View.VISIBLE
            }
        } else {
            mBinding.paramsGroup.visibility = View.VISIBLE
            mBinding.btnSendMission.visibility = View.VISIBLE
            mBinding.lowLayout.visibility = View.GONE
            if (showTrConfirm) {
                mBinding.llTrConfirm.visibility = View.VISIBLE
                mBinding.lowTr.visibility = View.GONE
            }
        }
    }

    /**
     * Both the full and compact send buttons always share one enabled state.
     */
    internal fun setSendMissionEnable(isEnalbe: Boolean) {
        btnSendMission.isEnabled = isEnalbe
        lowSendMission.isEnabled = isEnalbe
    }


    private fun setSendMissionText(task: Task){
        // Label rules: all legs finished gives finish, all not started gives send_task_data, and
        // anything else gives continue_fly. For example, three legs with one finished and two not
        // started show continue_fly.
        val sendMissionText = if(task.isLegAllFinish()){
            Timber.i("TaskState  Finish")
            R.string.finish
        }else if(task.isLegAllNotStart()){
            Timber.i("TaskState  SendMission")
            R.string.send_task_data
        }else{
            Timber.i("TaskState  Continue")
            R.string.continue_fly
        }
        btnSendMission.setText(sendMissionText)
        lowSendMission.setText(sendMissionText)
    }

    private fun updateFlightParams(flightParams: FlightParams) {
        mParamsList.clear()
        // configViewModel turns the params into displayable items, and notifyDataSetChanged
        // redraws the whole grid.
        mParamsList.addAll(configViewModel.getParameterList(flightParams))
        mAdapter?.notifyDataSetChanged()
    }


    override fun onClick(v: View?) {

        if (v == null) {
            return
        }

        when (v.id) {
            // Checks run in this order: a paired UAV, loaded task data, then a leg still to run.
            // The first that fails shows a toast and stops.
            R.id.btnSendMission, R.id.lowSendMission -> {
                val uav = UavManager.currentUav
                if (uav == null) {
                    toastResource(R.string.no_pair_uav)
                    return
                }
                if (task?.field == null) {
                    toastRes(R.string.task_data_loading)
                    return
                }
                var currentLeg: Leg = task?.getNextToExecuteLeg() ?: run {
                    toastRes(R.string.finish)
                    return
                }
                launch{
                    // legs is the task's own list, so clearing it and adding the loaded legs
                    // changes the task's legs in place.
                    val legs = task!!.legs
                    // 非空闲状态时重新加载航段
                    if (!currentLeg.isIdle()) {
                        val loadedLegs = taskViewModel.loadLegs(task!!.taskCode)
                        if (loadedLegs != null) {
                            legs.clear()
                            legs.addAll(loadedLegs)
                        }
                        task?.legs = legs
                        currentLeg = task?.getNextToExecuteLeg() ?: run {
                            toastRes(R.string.finish)
                            return@launch
                        }
                    }

                    // A leg with no points cannot be sent, so the user is told to download the
                    // field's mission first.
                    if (currentLeg.legPoints.size <= 0) {
                        toastRes(R.string.download_mission_field)
                        return@launch
                    }

                    field = field ?: task!!.field
                    // Params are rebuilt from the field, starting from the task's current params,
                    // and the operation speed is copied into AppSettings.ratio.
                    task!!.flightParams = taskViewModel.buildFlightParams(field!!, task!!.flightParams)
                    AppSettings.ratio = task!!.flightParams.operationSpeed
                    // Disabled here and re-enabled only in downloadMissionResult, so one send runs
                    // at a time from this fragment.
                    setSendMissionEnable(false)
                    toastResource(R.string.send_task_data)
                    Timber.e("DownloadMissionDialog monitor :redownload")
                    // Any earlier dialog is closed before a new one is shown, so
                    // mDownloadMissionDialog always refers to the latest one.
                    mDownloadMissionDialog?.dismissAllowingStateLoss()
                    mDownloadMissionDialog = DownloadMissionDialog(uav)
                    mDownloadMissionDialog?.show(parentFragmentManager, null)

                    // Waits one second after showing the dialog, then logs app, firmware and
                    // params data before starting the download.
                    delay(1000L)
                    Timber.e("Operation Version:  GS v" + AppUtils.getVersionName(
                        requireContext()
                    ) + " UAV:" + Gson().toJson(uav.firmwareInfo) + " FlightParams:" + Gson().toJson(
                        task?.flightParams
                    ))
                    // The offline and online paths take the same arguments and send their results
                    // to the same handler.
                    if (OfflineManager.isOfflineMode) {
                        missionViewModel.downloadOfflineMission(
                            uav, field!!, task!!, currentLeg, mDownloadMissionDialog!!
                        ).observe(viewLifecycleOwner) {
                            downloadMissionResult(
                                it
                            )
                        }
                    } else {
                        missionViewModel.downloadMission(
                            uav, field!!, task!!, currentLeg, mDownloadMissionDialog!!
                        ).observe(viewLifecycleOwner) {
                            downloadMissionResult(
                                it
                            )
                        }
                    }
                }
            }
            R.id.btnParamsSettings, R.id.lowParamsSet -> {
                val task = task
                // Params settings needs loaded task data, a connected UAV and an operable UAV
                // state, checked in that order.
                if (task?.field == null) {
                    toastRes(R.string.task_data_loading)
                    return
                }
                val uav = UavManager.currentUav

                if (uav == null){
                    toastResource(R.string.uav_not_connected)
                    return
                }

                uav.operationStatusHandler.state.apply {
                    if(!isOperable()){
                        toastResource(R.string.uav_in_the_working)
                        return
                    }
                }

                // A task with every leg finished cannot be edited, and a toast is shown in place
                // of the settings screen.
                if (task.isLegAllFinish()) {
                    toastResource(R.string.working_finish)
                } else {
                    val intent = Intent(v.context, ParamsSettingsActivity::class.java)
                    // value1 carries whether route planning is allowed and value2 the view model's
                    // flight params, and the reply comes back in onActivityResult under "value1".
                    intent.putExtra("value1", task.let {
                        it.isAllowToRoutePlan().first })
                    intent.putExtra(
                        "value2", taskViewModel.getFlightParams()
                    )
                    startActivityForResult(intent, 0)
                }
            }
            else -> {}
        }
    }


    /**
     * Called with each value the download LiveData emits. The dialog is closed and the buttons
     * re-enabled first, so even a type not matched below ends the send, just with no message.
     */
    internal fun downloadMissionResult(it: Any) {
        Timber.e("DownloadMissionDialog monitor :downloadMissionResult")
        mDownloadMissionDialog?.dismissAllowingStateLoss()
        setSendMissionEnable(true)

        when (it) {
            is MissionValidateResult -> {
                // A validation result becomes a message built from the activity's resources, shown
                // in a dialog and also as a toast.
                val result = it.getErrorMsg(requireActivity().resources)
                val dialog = ConfirmDialog()
                dialog.setMessage(result)
                dialog.show(parentFragmentManager, null)
                toastText(result)
            }
            is ReasonNote -> {
                val dialog = ConfirmDialog()
                dialog.setMessage(it.reson)
                dialog.show(parentFragmentManager, null)
                toastText(it.reson)
            }
            is ReasonText -> {
                val dialog = ConfirmDialog()
                dialog.setMessage(it.reson)
                // Only ReasonText moves back when confirmed, by calling onBackPressed on the
                // activity.
                dialog.setConfirmListener {
                    requireActivity().onBackPressed()
                }
                dialog.show(parentFragmentManager, null)
                toastText(it.reson)
            }
            is AppException -> {
                val dialog = ConfirmDialog()
                dialog.setMessage(it.message)
                dialog.show(parentFragmentManager, null)
                toastText(it.message)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentConfigBinding.inflate(
            inflater, container, false
        )

        // ModePreferences applies its settings to the inflated root before the view is returned.
        ModePreferences.getInstance().applyTo(mBinding.root)

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initViews()
        initListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
