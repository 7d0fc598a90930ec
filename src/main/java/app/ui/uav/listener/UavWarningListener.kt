/*
 * Drives repeating voice alerts from a UAV's no-fly-zone flags. The warning and the emergency
 * flags are handled separately. A change to true starts a prompt repeated through
 * speakResRepeated, and a change to false cancels it by resource id, so both prompts can sound at
 * once.
 */
package app.ui.uav.listener

import app.tts.TtsManager
import app.uav.operation.UavMissionListener
import app.uav.operation.UavStatusFlags
import com.galronix.gs.online.app.R
import uav.control.UavDevice

/**
 * 飞行警告监听
 */
class UavWarningListener : UavMissionListener {
    override fun onUpdate(uav: UavDevice, warning: UavStatusFlags) {
        if (warning.isNoFlyZoneWarningChanged) {
            if (warning.isNoFlyZoneWarning) {
                TtsManager.speakResRepeated(R.string.tts_no_fly_zone_warning, -1, 2000)
            } else {
                TtsManager.cancelSpeakByResId(R.string.tts_no_fly_zone_warning)
            }
        }
        if (warning.isNoFlyZoneEmergencyChanged) {
            if (warning.isNoFlyZoneEmergency) {
                TtsManager.speakResRepeated(R.string.tts_no_fly_zone_emergency, -1, 2000)
            } else {
                TtsManager.cancelSpeakByResId(R.string.tts_no_fly_zone_emergency)
            }
        }
    }
}
