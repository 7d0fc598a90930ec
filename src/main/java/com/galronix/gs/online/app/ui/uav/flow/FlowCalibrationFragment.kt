/*
 * Runs a flow calibration on the current UAV. The user picks a value from 600 to 3500 with a seek
 * bar or by typing it, and picks a duration from a three-column grid of presets. The control
 * button toggles between start and stop. Start launches a coroutine that sends the value, waits
 * for the result, waits out the chosen duration, then stops and resets the button. The running
 * flag, the preset list and the adapter's selectedIndex are shared by these steps. initViews must
 * run before initListener, because it assigns the lateinit adapter.
 */
package com.galronix.gs.online.app.ui.uav.flow

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.R
import app.global.toastResource
import app.ui.base.BaseFragment
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.dialog.InputDialog
import app.ui.uav.select.SelectAdapter
import app.ui.uav.select.SelectItem
import app.xlog.toast
import app.xlog.toastRes
import com.galronix.gs.online.sdk.ui.seekbar.BubbleSeekBar
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import uav.control.UavManager
import view.util.setOnNoDoubleClickListener

/**
 * Flow calibration
 *
 * Calibration time: 1, 2, 45 minutes
 * Calibration value: 600 to 3500
 */
class FlowCalibrationFragment : BaseFragment() {

    /**
     * Also serves as the adapter's data, so a grid position indexes straight into this list.
     * Values are in milliseconds.
     */
    val timePresets = ArrayList<SelectItem>()

    /**
     * Changed only through updateButtonStatus, so the flag and the button's look stay in step.
     */
    private var running = false

    val isRunning
        get() = running


    /**
     * Assigned only when the rvTime view is found. initListener uses it, so it must be set first.
     */
    lateinit var mAdapter: SelectAdapter


    /**
     * Clears first, so building again after the view is recreated does not duplicate entries. For
     * example, 1000 × 2700 = 2,700,000 ms, which is 45 minutes.
     */
    private fun buildTimePresets(): ArrayList<SelectItem> {
        timePresets.clear()
        timePresets += SelectItem("1 min", 1000L * 60L)
        timePresets += SelectItem("2 min", 1000L * 120L)
        timePresets += SelectItem("45 min", 1000L * 2700L)
        return timePresets
    }

    /**
     * Passing false also sends a stop to the current UAV. Every path that ends a run (finish,
     * timeout, user stop or error) therefore issues a stop. After a normal finish, this stop
     * follows the one the job already sent.
     */
    private fun updateButtonStatus(isStart: Boolean) {
        running = isStart

        requireView().findViewById<Button>(R.id.btnCalibrationControl).run {
            text = getString(if (isStart) R.string.fc_stop else R.string.fc_start)
            setBackgroundResource(
                if (isStart) R.drawable.ui_xml_dialog_confirm_bg_red else R.drawable.ui_xml_dialog_confirm_bg_blue
            )
        }

        //停止校准
        if (!isStart) {
            // Launched without waiting, so the button changes at once, even if the stop call takes
            // time.
            launch { UavManager.currentUav?.stopFlowCalibration() }
        }

    }

    private fun initListener() {
        val seekBar = requireView().findViewById<BubbleSeekBar>(R.id.seekBar)
        seekBar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {

            override fun onProgressChanged(progress: Int, progressFloat: Float) {
                requireView().findViewById<TextView>(R.id.tvCurrValue).text = "$progress"
            }

            override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {

            }

            override fun getProgressOnFinally(progress: Int, progressFloat: Float) {

            }
        })

        // Tapping the value opens a numeric input dialog as an alternative to dragging.
        requireView().findViewById<TextView>(R.id.tvCurrValue).setOnClickListener {
            InputDialog.FACTORY.createBuilder(requireContext()).apply {
                setTitleRes(R.string.setting_parameters)
                setHintRes(R.string.setting_parameters_input_hint)
                setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                setConfirmTextRes(R.string.confirm)
                setConfirmListener {
                    // The typed text is read from the clicked view's tag.
                    val content = it.tag as String
                    if (content.isEmpty()) {
                        toastRes(R.string.setting_parameters_input_hint)
                        return@setConfirmListener
                    }

                    try {
                        val value = java.lang.Float.parseFloat(content)
                        // The range is inclusive. For example, 599 shows the illegal-value toast
                        // and 3500 is accepted. Decimals are allowed by the input type.
                        if (value in seekBar.min..seekBar.max) {
                            requireView().findViewById<TextView>(R.id.tvCurrValue).text =
                                value.toString()
                            seekBar.setProgress(value)
                        } else {
                            toastRes(R.string.setting_parameters_illegal)
                        }

                    } catch (e: Exception) {
                        // Text that is not a number, such as ".", fails to parse and gets the same
                        // illegal-value toast.
                        e.printStackTrace()
                        toastRes(R.string.setting_parameters_illegal)
                    }
                }
            }.build().show()
        }



        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<Any> {
            override fun onItemClick(view: View, item: Any, position: Int) {
                // Single selection: the new index replaces the old one, and a full refresh redraws
                // every cell's highlight.
                mAdapter.selectedIndex = position
                mAdapter.notifyDataSetChanged()
            }
        })

        // Declared outside the click lambda, so it keeps the running job between clicks and the
        // stop branch can cancel it.
        var jobControl: Job? = null
        requireView().findViewById<Button>(R.id.btnCalibrationControl).setOnNoDoubleClickListener {

            val isStart = !isRunning

            if (isStart) {
                // The button switches to stop before the job starts, so the next click reaches the
                // cancel branch.
                updateButtonStatus(isStart)
                try {


                    //校准时间
                    val millis = timePresets[mAdapter.selectedIndex].timeMillis


                    // The job is launched only when a UAV is current.
                    val platform = UavManager.currentUav
                    if (platform != null) {
                        jobControl = launch {
                            try {
                            toastResource(R.string.start_flow_calibration)

                            //校准值
                            val currValue = seekBar.progress
                            // The value is the seek bar's integer progress, read when the job
                            // starts.
                            platform.startFlowCalibration(currValue)


                            //等待校准结果
                            platform.awaitFlowCalibrationResult()

                            // Runs only after the result wait returns. For example, the 1 min
                            // preset waits 60,000 ms.
                            delay(millis)

                            //停止校准
                            platform.stopFlowCalibration()

                            toastResource(R.string.fc_finish)
                            updateButtonStatus(false)
                            } catch (e: TimeoutCancellationException) {
                                // A timeout raised inside the job, for example from the result
                                // wait, resets the button, which also sends a stop.
                                toastResource(R.string.timeout)
                                updateButtonStatus(false)
                            }
                        }
                    }

                } catch (e: IllegalAccessException) {
                    // Shows the exception message when there is one, then resets the button.
                    e.message?.let { toast(it) }
                    updateButtonStatus(false)
                }
            } else {
                // Cancelling interrupts the job's await or delay. The status reset that follows
                // sends the stop.
                jobControl?.cancel()
                updateButtonStatus(false)
            }

        }
    }

    private fun initViews() {
        val seekBar = requireView().findViewById<BubbleSeekBar>(R.id.seekBar)

        // The limits take effect only after build(): minimum 600, maximum 3500, starting at 1000.
        seekBar.configBuilder.also {
            it.min = 600F
            it.max = 3500F
            it.progress = 1000F
        }.build()


        requireView().findViewById<RecyclerView>(R.id.rvTime)?.let {
            it.setHasFixedSize(true)
            it.layoutManager = GridLayoutManager(it.context, 3)

            // The adapter receives the same list object as timePresets.
            mAdapter = SelectAdapter(
                it, buildTimePresets(), R.layout.public_time_item
            )

            requireView().findViewById<RecyclerView>(R.id.rvTime).adapter = mAdapter
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_flow_calibration, container, false).also {
            ModePreferences.getInstance().applyTo(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before initListener, which reads mAdapter.
        initViews()
        initListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
