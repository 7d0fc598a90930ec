/*
 * Runs compass calibration for the current UAV and turns the result codes it gets back into
 * button, toast and dialog changes. The view model supplies LiveData for whether calibration is
 * allowed, for starting it and for its status. The start and status LiveData are both observed and
 * routed into receiveCode, which is the one place the button state and text change after a press.
 * startResult and statusResult keep the LiveData currently observed, so a later press can detach
 * them first.
 */
package com.galronix.gs.online.app.ui.uav

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import app.global.toastResource
import uav.control.UavManager
import app.ui.base.BaseFragment
import app.ui.dialog.ConfirmDialog
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import view.util.setOnNoDoubleClickListener
import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.main.fragment_compass_calibration.*
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber
class CompassCalibrationFragment : BaseFragment() {
    private val TAG = "CompassCalibration"

    val viewModel: CompassCalibrationViewModel by viewModels()
    var calibrationSuccessDialog: ConfirmDialog? = null
    /**
     * Kept so the next button press can remove its observers.
     */
    private var startResult: LiveData<*>? = null
    private var statusResult: LiveData<*>? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_compass_calibration, container, false)
        ModePreferences.getInstance().applyTo(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no current UAV the button starts disabled and a press does nothing.
        if (UavManager.currentUav == null) btnControl.isEnabled = false
        launch {
            // For each UAV the channel emits, the button's enabled state follows the view model's
            // enable LiveData.
            UavManager.uavChannel.collect {
                viewModel.isCompassCalibrationEnable(it).observe(viewLifecycleOwner) {
                    btnControl.isEnabled = it
                }
                viewModel.listenCompassCalibrationStatus(it)
            }
        }
        btnControl.setOnNoDoubleClickListener {
            toastResource(R.string.compass_calibration_start)
            // Disabled at once to block repeat presses; only codes 2, 3 or 4 re-enable it.
            btnControl.isEnabled = false
            UavManager.currentUav?.let { uav ->
                startResult?.removeObservers(viewLifecycleOwner)
                statusResult?.removeObservers(viewLifecycleOwner)
                viewModel.startCompassCalibration(uav).also { startResult = it }.observe(viewLifecycleOwner) {
                    receiveCode(it)
                }
                viewModel.listenCompassCalibrationStatus(uav).also { statusResult = it }.observe(viewLifecycleOwner) {
                    receiveCode(it)
                }
            }
        }
    }

    /**
     *
     * 1:成功
     * 2:失败
     * 3:拒绝
     * 4:超时
     * 16:进入第一步
     * 17:进入第二步
     * 默认/0:保留值
     */
    fun receiveCode(code: Int) {
        // Codes 2, 3 and 4 re-enable the button with retry text and clear inTheCalibration. Codes
        // 16 and 17 keep it disabled and show the current step. Code 1 shows the success dialog.
        // Any other code is ignored.
        when (code) {
            1 -> {
                Timber.i(TAG, "--------->Calibration success!")
                toastResource(R.string.compass_calibration_step_2_success)
                // One dialog instance is created and reused, and it is dismissed before being
                // shown again so it is never shown twice at once.
                calibrationSuccessDialog?.dismiss()
                if (calibrationSuccessDialog == null) {
                    calibrationSuccessDialog = ConfirmDialog().apply {
                        setMessageRes(R.string.compass_calibration_step_2_success)
                        // Confirming closes the host activity, not just this fragment.
                        setConfirmListener { this@CompassCalibrationFragment.requireActivity().finish() }
                    }
                }
                calibrationSuccessDialog?.show(childFragmentManager, null)
            }
            2 -> {
                Timber.i(TAG, "--------->Calibration faild!")
                toastResource(R.string.compass_calibration_faild)
                btnControl.isEnabled = true
                viewModel.inTheCalibration = false
                btnControl.text = getString(R.string.compass_calibration_retry)
            }
            3 -> {
                Timber.i(TAG, "--------->Calibration reject!")
                toastResource(R.string.compass_calibration_reject1)
                btnControl.isEnabled = true
                viewModel.inTheCalibration = false
                btnControl.text = getString(R.string.compass_calibration_retry)
            }
            4 -> {
                Timber.i(TAG, "--------->Calibration timeout!")
                toastResource(R.string.compass_calibration_timeout)
                btnControl.isEnabled = true
                viewModel.inTheCalibration = false
                btnControl.text = getString(R.string.compass_calibration_retry)
            }
            16 -> {
                btnControl.isEnabled = false
                Timber.i(TAG, "--------->Calibration Step 1 !")
                btnControl.text = getString(R.string.compass_calibration_state_1)
            }
            17 -> {
                btnControl.isEnabled = false
                Timber.i(TAG, "--------->Calibration Step 2 !")
                toastResource(R.string.compass_calibration_step_1_success)
                btnControl.text = getString(R.string.compass_calibration_state_2)
            }
            else -> {}

        }

    }

    /**
     * Only calls the superclass, and the LiveData observers are bound to viewLifecycleOwner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
