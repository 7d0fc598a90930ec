/*
 * Manages spoken prompts and success toasts from UAV state updates. While manual control is
 * active, any pending repeated tts_ur_* prompts are cancelled and the manual-control prompt
 * repeats; otherwise that prompt is cancelled. Landing clears all speech, and resumed flight or a
 * successful landing each produce a toast.
 */
package app.ui.uav.listener

import app.global.toastResource
import app.tts.TtsManager
import app.uav.operation.UavConfigListener
import app.uav.operation.UavState
import com.galronix.gs.online.app.R
import com.blankj.utilcode.util.StringUtils
import uav.control.UavController
import timber.log.Timber

/**
 * 飞机状态监听器
 */
class UavStateListener : UavConfigListener {
    override fun onUpdate(uav: UavController, state: UavState) {
        if (state.isManualControl()) {
            // Jobs are keyed by the resolved string text, so the lookup goes through
            // StringUtils.getString. A missing key turns ?.cancel() into a no-op.
            TtsManager.getJobs()[StringUtils.getString(R.string.tts_ur_emergency_landing)]?.cancel()
            TtsManager.getJobs()[StringUtils.getString(R.string.tts_ur_fault_manual)]?.cancel()
            TtsManager.getJobs()[StringUtils.getString(R.string.tts_ur_fault_land)]?.cancel()
            TtsManager.getJobs()[StringUtils.getString(R.string.tts_ur_fault_gohome)]?.cancel()
            TtsManager.getJobs()[StringUtils.getString(R.string.tts_ur_guide)]?.cancel()

            TtsManager.speakResRepeated(R.string.tts_os_manual_control, -1, 5000)
        } else {
            TtsManager.getJobs()[StringUtils.getString(R.string.tts_os_manual_control)]?.cancel()
        }

        //取消所有tts
        if (state.isLanding()) {
            TtsManager.cancelAll()
        }

        Timber.i("State Changed Global: preState=${state.preState} state=${state.state} isTakeoffSuccess=${state.isResumeFlight()} isLandSuccess=${state.isLandSucceeded}")

        if (state.isResumeFlight()) {
            toastResource(R.string.tts_os_succeed_takeoff)
        }
        if (state.isLandSucceeded) {
            toastResource(R.string.tts_os_succeed_land)
        }
    }
}
