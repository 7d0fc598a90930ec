/*
 * Turns UAV operation-mode updates into operator alerts and an offer to switch the app between
 * night and day modes. Only changed bits are acted on: bit 4 turning on gives a toast, and a bit 1
 * change is compared with AppSettings.isNightMode. If the two disagree, a spoken tip and a
 * ConfirmDialog appear. Confirming sends a UAV command in a coroutine on the activity, saves the
 * mode to ModePreferences and sets the activity's night state.
 */
package app.ui.uav.listener

import android.view.View
import app.global.toastResource
import app.tts.TtsManager
import app.ui.dialog.ConfirmDialog
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import app.uav.operation.OperationMode
import app.uav.operation.UavFlightStatusListener
import app.xlog.AppSettings
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.main.MainActivity
import kotlinx.coroutines.launch
import uav.control.UavDevice

/**
 * 飞机运行模式监听器
 */
class UavOperationModeListener(private val activity: MainActivity) : UavFlightStatusListener {

    override fun onUpdate(uav: UavDevice, mode: OperationMode) {
        // Both checks are needed so the toast fires once when bit 4 turns on, not on every update
        // while it stays set.
        if (mode.bit4Changed() && mode.hasBit4()) {
            toastResource(R.string.tts_os_degraded_spray)
        }

        if (mode.bit1Changed()) {
            if (mode.hasBit1()) {
                // If bit 1 is set while the app is already in night mode, no switch is needed, so
                // only a toast is shown.
                if (AppSettings.isNightMode) {
                    toastResource(R.string.tts_os_uav_in_night_mode)
                } else {
                    TtsManager.speakRes(R.string.tts_os_night_model_tip)
                    ConfirmDialog().apply {
                        setMessageRes(R.string.tts_os_night_model_tip)
                        setConfirmText(R.string.switch_)
                        setConfirmListener(View.OnClickListener {
                            this@UavOperationModeListener.activity.launch {
                                // alternateNightMode chooses between command three and command
                                // four.
                                if (AppSettings.alternateNightMode) {
                                    uav.requestSystemCommandThree()
                                } else {
                                    uav.requestSystemCommandFour()
                                }
                                ModePreferences.getInstance().setMode("dark")
                                toastResource(R.string.tts_nm_enable)
                            }
                            // launch returns without waiting, so the activity's night state is set
                            // on confirm even before the command and the preference write inside
                            // the coroutine finish.
                            this@UavOperationModeListener.activity.updateNightModelState(true)
                        })
                    }.show(activity.supportFragmentManager, null)
                }
            } else {
                if (AppSettings.isNightMode) {
                    TtsManager.speakRes(R.string.tts_os_day_model_tip)
                    ConfirmDialog().apply {
                        setMessageRes(R.string.tts_os_day_model_tip)
                        setConfirmText(R.string.switch_)
                        setConfirmListener(View.OnClickListener {
                            this@UavOperationModeListener.activity.launch {
                                uav.requestSystemCommandOne4()
                                ModePreferences.getInstance().setMode("")
                                toastResource(R.string.tts_dm_enable)
                            }
                            this@UavOperationModeListener.activity.updateNightModelState(false)
                        })
                    }.show(activity.supportFragmentManager, null)
                } else {
                    toastResource(R.string.tts_os_uav_out_night_mode)
                }
            }
        }
    }
}
