/*
 * Lets the user start or stop tank cleaning on the current aircraft, choosing between an emptying
 * flow for spreaders and a clear-out flow for other spray types. Every aircraft command goes
 * through withTimeoutHandler inside a coroutine, so a thrown error becomes a log entry and a
 * timeout toast instead of a crash. When no aircraft is current, the buttons send nothing.
 */
package com.galronix.gs.online.app.ui.control

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.galronix.gs.online.app.R
import app.global.toastResource
import spray.params.range.util.SprayTypeUtil
import app.ui.base.BaseDialog
import uav.control.UavManager
import kotlinx.android.synthetic.main.dialog_clean.*
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The dialog is its own click listener, so one onClick dispatches all three views by id.
 */
class CleanDialog(val sprayType: Int) : BaseDialog(), View.OnClickListener {


    override fun getContentViewId(): Int {
        return R.layout.dialog_clean
    }

    override fun initListener() {
        llRight.setOnClickListener(this)
        btnClean.setOnClickListener(this)
        btnClose.setOnClickListener(this)
    }

    override fun initViews() {
        // The title and both command branches in onClick use the same spreader test on the
        // constructor argument.
        tvTitle.setText(if (SprayTypeUtil.isSpreader(sprayType)) R.string.empty_spreader else R.string.title_tank_clean)

        if (SprayTypeUtil.isSpreader(sprayType)) {
            // For spreaders only, getSpreaderCalibration is called with fixed arguments as soon as
            // the dialog opens; with no current aircraft the call is skipped.
            UavManager.currentUav?.apply {
                withTimeoutHandler {
                    getSpreaderCalibration(200, 20, 50, 2)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.llRight -> {
                    // llRight only closes the dialog. btnClose, despite its name, sends a stop
                    // command and leaves the dialog open.
                    dismissAllowingStateLoss()
                }
                R.id.btnClean -> {    //清洗
                    withTimeoutHandler {
                        UavManager.currentUav?.also {
                            if (SprayTypeUtil.isSpreader(sprayType)) {
                                // In spreader mode both buttons refuse to act during manual
                                // control and show a toast instead of sending the command.
                                if (it.operationStatusHandler.state.isManualControl()) {
                                    toastResource(R.string.pelase_exit_manuel_mode)
                                } else {
                                    toastResource(R.string.tts_empty_tank_start)
                                    it.startEmptyTank()
                                }
                            } else {
                                // Non-spreader types skip the manual-control check and send the
                                // clear-out command directly.
                                toastResource(R.string.tts_clearout_start)
                                it.startClearout()
                            }
                        }
                    }
                }
                R.id.btnClose -> {     //关闭
                    withTimeoutHandler {
                        UavManager.currentUav?.also {
                            if (SprayTypeUtil.isSpreader(sprayType)) {
                                if (it.operationStatusHandler.state.isManualControl()) {
                                    toastResource(R.string.pelase_exit_manuel_mode)
                                } else {
                                    toastResource(R.string.tts_empty_tank_stop)
                                    it.stopEmptyTank()
                                }
                            } else {
                                toastResource(R.string.tts_clearout_close)
                                it.closeClearout()
                            }
                        }
                    }
                }
            }
        }
    }

    // Runs the command in the dialog's scope; any failure is logged and reported as a response timeout.
    private fun withTimeoutHandler(command: suspend () -> Unit) {
        // lifecycleScope ties the coroutine to the dialog's lifecycle, so a pending command is
        // cancelled when that lifecycle ends.
        lifecycleScope.launch {
            try {
                command()
            } catch (e: Exception) {
                Timber.e(e)
                toastResource(R.string.uav_response_timeout)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
