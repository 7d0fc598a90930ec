/*
 * Announces changes in two feature-availability flags of a UAV as toasts, and acts only when the
 * matching change flag is set, so an unchanged state is not repeated.
 */
package app.ui.uav.listener

import com.galronix.gs.online.app.R
import app.global.toastResource
import uav.control.UavDevice
import app.uav.operation.UavFeatureAvailability
import app.uav.operation.UavFeatureListener

class FeatureAvailabilityListener : UavFeatureListener {
    override fun onUpdate(uav: UavDevice, featureAvailability: UavFeatureAvailability) {

        // 视觉避障开关
        // Visual obstacle avoidance
        if (featureAvailability.hasChangedFlag0x40) {
            // A set flag announces the feature as disabled, and a cleared flag announces it as
            // enabled.
            if (featureAvailability.hasFlag0x40) {
                toastResource(R.string.tts_os_vision_disable)
            } else if (!featureAvailability.hasFlag0x40) {
                toastResource(R.string.tts_os_vision_enable)
            }
        }

        // 自动降落异常
        // Automatic landing failed
        if (featureAvailability.hasChangedFlag0x20) {
            // Only the flag becoming set is announced; clearing it stays silent.
            if (featureAvailability.hasFlag0x20) {
                toastResource(R.string.tts_os_auto_landing_disable)
            }
        }
    }
}
