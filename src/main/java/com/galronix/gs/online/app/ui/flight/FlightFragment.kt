/*
 * Drives the flight screen for the UAV currently emitted by UavManager. On activity creation,
 * initView builds the parameter and control grids from the view-model lists, then initListener
 * collects UAVs from the channel. For each UAV, setUav drops the previous UAV's observers and
 * binds new LiveData observers that rewrite the shared list entries and refresh the adapters.
 * Control taps pass an enabled check, then a confirmation dialog whose confirm action runs the UAV
 * command through withTimeoutHandler. showLowView switches between the full layout and a compact
 * one that reuses the same control adapter.
 */
package com.galronix.gs.online.app.ui.flight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.databinding.FragmentFlightBinding
import com.galronix.gs.online.app.ui.control.SprayControlDialog
import com.galronix.gs.online.app.ui.task.TaskViewModel
import com.galronix.gs.online.lib.repository.bean.FlightParams
import com.galronix.gs.online.lib.repository.model.Field
import com.google.gson.Gson
import app.global.toastResource
import uav.control.UavController
import uav.control.UavManager
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.base.BaseFragment
import app.ui.dialog.CommonDialog
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import app.xlog.toastRes
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber

class FlightFragment : BaseFragment() {

    private lateinit var mBinding: FragmentFlightBinding
    private lateinit var mRealtimeParamsAdapter: UavParameterAdapter
    private lateinit var mLowRealtimeParamsAdapter: UavParameterAdapter
    private lateinit var mControlAdapter: UavControlAdapter
    private val arsg: FlightFragmentArgs by navArgs()

    private val viewModel: FlightViewModel by viewModels()
    private val taskViewModel: TaskViewModel by activityViewModels()

    /**
     * The fragment's own list, refilled from viewModel.uavControlList in initView; the code treats
     * positions 0 to 3 as the controls whose enabled state is computed in flightControlListener.
     */
    private var mControlList = ArrayList<UavControl>()
    private var mRealtimeParamsList = ArrayList<UavParameter>()
    private var mLowRealTimeParamsList = ArrayList<UavParameter>()
    /**
     * Every LiveData observed for the current UAV, kept so setUav can remove those observers
     * before binding the next UAV.
     */
    private val mUavLiveData = ArrayList<LiveData<*>>()

    /**
     * The dialogs are kept in fields because they use setAutoDismiss(false), so their confirm and
     * cancel lambdas must dismiss them explicitly.
     */
    var mHoverDialog: CommonDialog? = null
    var mGoHomeDialog: CommonDialog? = null
    var mForceLandingDialog: CommonDialog? = null

    /**
     * Recomputes the enabled flag of the first four controls by position. Index 0 is enabled while
     * cruising, 1 and 2 while cruising and their feature flag is clear, and 3 unless in manual
     * control. It runs on every feature, state and request change.
     */
    private fun flightControlListener(uav: UavController) {
        val state = uav.operationStatusHandler.state
        val features = uav.operationStatusHandler.featureAvailability

        try {
            mControlList[0].isEnable = state.isCruising()
            mControlList[1].isEnable = state.isCruising() && !features.hasFlag0x10
            mControlList[2].isEnable = state.isCruising() && !features.hasFlag0x20
            mControlList[3].isEnable = !state.isManualControl()

            mControlAdapter.notifyDataSetChanged()
            // The target position is itemCount, so the grid scrolls toward its end.
            requireView().findViewById<RecyclerView>(R.id.rvControl).smoothScrollToPosition(mControlAdapter.itemCount)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds, each padded to two digits. For example, 3725
     * gives second 5 and minute 62, so remainMinute is 2 and hour is 1, which yields "01:02:05".
     * An input of 59 takes the else branch and gives "00:00:59". Hours are not capped, so 360000
     * gives "100:00:00".
     */
    private fun formatSecond(timeParam: Long): String {
        val second = timeParam % 60
        val minute = timeParam / 60
        val stringBuilder = StringBuilder()

        if (minute > 0) {
            val remainMinute = minute % 60
            val hour = minute / 60
            if (hour > 0) {
                stringBuilder.append(pad(hour)).append(":").append(pad(remainMinute)).append(":")
                    .append(pad(second))
            } else {
                stringBuilder.append("00").append(":").append(pad(remainMinute)).append(":")
                    .append(pad(second))
            }
        } else {
            stringBuilder.append("00:00:").append(pad(second))
        }

        return stringBuilder.toString()
    }

    /**
     * Adds a leading zero below ten: 7 becomes "07", and 12 stays "12".
     */
    private fun pad(c: Long): String {
        return if (c >= 10) {
            c.toString()
        } else {
            "0$c"
        }
    }

    private fun initListener() {
        // The flight params are read once and captured, so every UAV bound later shows these same
        // target values.
        val flightParams = taskViewModel.getFlightParams()
        // Bind the views to every UAV the manager emits
        launch {
            UavManager.uavChannel.collect {
                // An exception while binding one UAV is only logged, so the collection keeps
                // running for later UAVs.
                try {
                    setUav(it, flightParams)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }

        mControlAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<Any> {
            override fun onItemClick(view: View?, data: Any?, position: Int) {
                // The click position indexes mControlList directly, so it relies on the adapter
                // showing that list in the same order.
                val item = mControlList[position]
                if (!item.isEnable) {
                    toastRes(R.string.hint_disable_control)
                    return
                }
                onControlItemClick(item)
            }
        })
    }

    /**
     * Needs the inflated view because it calls requireView, so it runs from onActivityCreated. It
     * must finish before initListener, because it creates mControlAdapter.
     */
    private fun initView() {
        val field = Gson().fromJson(arsg.field, Field::class.java)
        // The field id is shown only when the navigation argument parses to a Field.
        if (field != null) {
            mBinding.tvFieldId.text = field.fieldId.toString()
        }

        mBinding.rvParams.layoutManager = GridLayoutManager(requireContext(), 5)

        // The lists that setUav writes into are the ones held by the view model.
        mRealtimeParamsList = viewModel.uavParameterList
        mRealtimeParamsAdapter = UavParameterAdapter(mBinding.rvParams, mRealtimeParamsList, R.layout.dialog_uav_parameter_panel_item)
        mBinding.rvParams.adapter = mRealtimeParamsAdapter

        mBinding.rvControl.layoutManager = GridLayoutManager(mBinding.rvControl.context, 4)
        mControlList.clear()
        mControlList.addAll(viewModel.uavControlList)
        mControlAdapter = UavControlAdapter(mBinding.rvControl, mControlList, R.layout.dialog_uav_control_panel_item)
        mBinding.rvControl.adapter = mControlAdapter

        // The compact control grid gets the same adapter as rvControl, so both layouts show and
        // update the same control items.
        requireView().findViewById<RecyclerView>(R.id.lowControlGroup).layoutManager = GridLayoutManager(requireView().findViewById<RecyclerView>(R.id.lowControlGroup).context, 4)
        requireView().findViewById<RecyclerView>(R.id.lowControlGroup).adapter = mControlAdapter

        requireView().findViewById<RecyclerView>(R.id.lowStateGroup).layoutManager = GridLayoutManager(requireView().findViewById<RecyclerView>(R.id.lowStateGroup).context, 3)
        // Fed by setUav, which copies height, speed and time from the full parameter list into
        // positions 0 to 2.
        mLowRealTimeParamsList = viewModel.lowUavParameterList
        mLowRealtimeParamsAdapter = UavParameterAdapter(requireView().findViewById<RecyclerView>(R.id.lowStateGroup), mLowRealTimeParamsList, R.layout.dialog_uav_parameter_panel_item)
        requireView().findViewById<RecyclerView>(R.id.lowStateGroup).adapter = mLowRealtimeParamsAdapter
    }

    private fun onControlItemClick(item: UavControl) {
        // If no UAV is current, the tap does nothing.
        val uav = UavManager.currentUav ?: return
        when (item.type) {
            UavControlType.HOVER -> {
                // Bit 4 of the ops status decides whether the dialog offers resume or hover; the
                // same bit relabels control 0 in setUav.
                val isHover = uav.operationStatusHandler.opsStatus.hasBit4()
                val msgRes = if (isHover) {
                    R.string.is_confirm_resume
                } else {
                    R.string.is_confirm_hover
                }
                mHoverDialog = CommonDialog().apply {
                    setMessageRes(msgRes)
                    setAutoDismiss(false)
                    setConfirmListener {
                        // The branch follows the message chosen when the dialog opened, not the
                        // status at confirm time.
                        when (msgRes) {
                            R.string.is_confirm_hover -> {
                                val status: Int = uav.operationStatusHandler.opsStatus.flags
                                Timber.i("UavOpsStatus:Settings Hover status=0x" + status.toString(16) + " isHover=" + uav.operationStatusHandler.opsStatus.hasBit4())
                                withTimeoutHandler {
                                    uav.requestFlightCommand2()
                                    // The dialog is dismissed only if the command returns
                                    // normally; on an exception it stays open and the timeout
                                    // toast appears.
                                    mHoverDialog?.dismissAllowingStateLoss()
                                }
                            }

                            R.string.is_confirm_resume -> {
                                val status: Int = uav.operationStatusHandler.opsStatus.flags
                                Timber.i("UavOpsStatus:Settings Resume status=0x" + status.toString(16) + " isResume=" + !uav.operationStatusHandler.opsStatus.hasBit4())
                                withTimeoutHandler {
                                    uav.requestFlightCommand3()
                                    mHoverDialog?.dismissAllowingStateLoss()
                                }
                            }
                        }
                    }
                    setCancelListener {
                        mHoverDialog?.dismissAllowingStateLoss()
                    }
                }
                mHoverDialog?.show(childFragmentManager, null)
            }

            UavControlType.GOHOME -> {
                mGoHomeDialog = CommonDialog().apply {
                    setMessageRes(R.string.is_confirm_gohome)
                    setAutoDismiss(false)
                    setConfirmListener {
                        withTimeoutHandler {
                            uav.requestFlightCommand5()
                            toastResource(R.string.tts_going_home)
                            mGoHomeDialog?.dismissAllowingStateLoss()
                        }
                    }
                    setCancelListener {
                        mGoHomeDialog?.dismissAllowingStateLoss()
                    }
                }
                mGoHomeDialog?.show(childFragmentManager, null)
            }

            UavControlType.FORCE_LANDING -> {
                mForceLandingDialog = CommonDialog().apply {
                    setMessageRes(R.string.is_confirm_force_loading)
                    setAutoDismiss(false)
                    setConfirmListener {
                        withTimeoutHandler {
                            // The requests flag decides between requestFlightCommand4 and
                            // requestFlightCommand6.
                            if (uav.operationStatusHandler.requests.hasRequestCode4) {
                                uav.requestFlightCommand4()
                            } else {
                                uav.requestFlightCommand6()
                            }
                            mForceLandingDialog?.dismissAllowingStateLoss()
                        }
                    }
                    setCancelListener {
                        mForceLandingDialog?.dismissAllowingStateLoss()
                    }
                }
                mForceLandingDialog?.show(childFragmentManager, null)
            }

            UavControlType.SPARY -> {
                // Spray opens its own dialog without a confirmation step; other control types fall
                // through to the empty else.
                SprayControlDialog().show(childFragmentManager, null)
            }
            else -> {}
        }
    }

    /**
     * Detaches every observer bound for the previous UAV, then subscribes to this UAV's streams
     * and records each LiveData in mUavLiveData. All observers use viewLifecycleOwner, so they
     * also stop when the view is destroyed.
     */
    fun setUav(uav: UavController, flightParams: FlightParams) {
        mUavLiveData.forEach { it.removeObservers(viewLifecycleOwner) }
        mUavLiveData.clear()
        // While disconnected, the leg and UAV name fields show "---". When connected, they show
        // the leg number 1 and the UAV's alias.
        uav.subscribeConnectState().also { mUavLiveData.add(it) }.observe(viewLifecycleOwner, Observer { isUavConnected ->
            requireView().findViewById<TextView>(R.id.tvLegName).text = if (isUavConnected) {
                String.format(getString(R.string.leg_name), 1)
            } else {
                "---"
            }
            requireView().findViewById<TextView>(R.id.tvUavName).text = if (isUavConnected) {
                String.format(getString(R.string.uav_name), uav.getAlias())
            } else {
                "---"
            }
        })

        // The feature, state and request streams all rerun flightControlListener, so control
        // availability tracks any of the three changing.
        uav.operationStatusHandler.featureAvailability.observe().also { mUavLiveData.add(it) }.observe(viewLifecycleOwner, Observer { features ->
            flightControlListener(uav)
        })

        uav.operationStatusHandler.opsStatus.subscribeOperationStatus().also { mUavLiveData.add(it) }.observe(viewLifecycleOwner, Observer { status ->
            val st = status.flags
            Timber.i("UavOpsStatus: status=0x" + st.toString(16) + " isHover=" + status.hasBit4())

            // Control 0 switches its label between resume and hover, matching the choice made in
            // the hover dialog.
            mControlList[0].nameResId = if (status.hasBit4()) {
                R.string.resume
            } else {
                R.string.hover
            }
            mControlAdapter.notifyDataSetChanged()
            mBinding.rvControl.smoothScrollToPosition(mControlAdapter.itemCount)
        })

        uav.operationStatusHandler.state.observeState().also { mUavLiveData.add(it) }.observe(viewLifecycleOwner, Observer { state ->
            flightControlListener(uav)
            // The operation label follows the manual flag, and the state label shows the state's
            // name.
            requireView().findViewById<TextView>(R.id.tvOperation).setText(if (state.isManualControl()) {
                R.string.manual
            } else {
                R.string.auto
            })
            requireView().findViewById<TextView>(R.id.tvState).setText(state.getStateName())
        })

        uav.operationStatusHandler.requests.observeRequests().also { mUavLiveData.add(it) }.observe(viewLifecycleOwner) { request ->
            flightControlListener(uav)
        }

        uav.flightInfoHandler.observe().also { mUavLiveData.add(it) }.observe(viewLifecycleOwner, Observer { info ->
            mRealtimeParamsList[0].value = "${info.stateOfCharge}%"
            mRealtimeParamsList[1].value = "${info.mainBatteryVoltage / 10f}"
            mRealtimeParamsList[2].value = "${info.sprayFlowRate / 10f}"
            mRealtimeParamsList[3].value = "${info.flightDistance / 10f}"
            mRealtimeParamsList[4].value = flightParams.operationHeight.toString()
            mRealtimeParamsList[5].value = "${info.height / 10f}"
            // The compact panel mirrors the height, speed and time strings written into the full
            // list.
            mLowRealTimeParamsList[0].value = mRealtimeParamsList[5].value
            mRealtimeParamsList[6].value = flightParams.operationSpeed.toString()
            mRealtimeParamsList[7].value = "${info.speed / 10f}"
            mLowRealTimeParamsList[1].value = mRealtimeParamsList[7].value
            // The timestamp is divided by 10 before formatting, so 36000 becomes 3600 seconds,
            // shown as "01:00:00".
            mRealtimeParamsList[8].value = formatSecond(info.timestamp / 10L)
            mLowRealTimeParamsList[2].value = mRealtimeParamsList[8].value
            mRealtimeParamsAdapter.notifyDataSetChanged()
            mLowRealtimeParamsAdapter.notifyDataSetChanged()
        })
    }

    // Runs a UAV command and shows a timeout hint when it fails
    fun withTimeoutHandler(command: suspend () -> Unit) {
        launch {
            // Any exception thrown by the command produces the timeout toast, not only a timeout.
            // Steps after the failing call inside the lambda, such as dismissing a dialog, are
            // skipped.
            try {
                command()
            } catch (e: Exception) {
                Timber.e(e)
                toastRes(R.string.uav_response_timeout)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs after onCreateView, so mBinding and the view already exist when initView looks up
        // views.
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentFlightBinding.inflate(inflater, container, false)
        // The mode preferences are applied to the inflated root before it is returned.
        ModePreferences.getInstance().applyTo(mBinding.root)

        context?.run {
        }
        return mBinding.root
    }

    /**
     * Shows exactly one of the two layouts. The compact llLow replaces the state panel, the
     * parameter grid and the control grid. Both sets of views keep receiving updates from setUav,
     * so switching needs no rebinding.
     */
    fun showLowView(isLow: Boolean) {
        if (isLow) {
            mBinding.rlState.visibility = View.GONE
            mBinding.rvParams.visibility = View.GONE
            mBinding.rvControl.visibility = View.GONE
            mBinding.llLow.visibility = View.VISIBLE
        } else {
            mBinding.rlState.visibility = View.VISIBLE
            mBinding.rvParams.visibility = View.VISIBLE
            mBinding.rvControl.visibility = View.VISIBLE
            mBinding.llLow.visibility = View.GONE
        }
    }

}
