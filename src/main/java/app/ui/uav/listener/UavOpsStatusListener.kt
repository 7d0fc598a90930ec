/*
 * Reports UAV status changes as toasts. Each of the four flags is checked on its own through its
 * Changed companion. A message appears once when a flag becomes true, and nothing is shown when it
 * clears. One update can raise several toasts, in the order written.
 */
package app.ui.uav.listener

import com.galronix.gs.online.app.R
import app.global.toastResource
import app.uav.operation.OpsStatus
import app.uav.operation.UavEventListener
import uav.control.UavController

/**
 * 飞机状态监听
 */
class UavOpsStatusListener : UavEventListener {
    override fun onUpdate(uav: UavController, opsStatus: OpsStatus) {
        if (opsStatus.isEmptyTankChanged) {
            if (opsStatus.isEmptyTank) {
                toastResource(R.string.tts_os_empty_tank_in_the_land)
            }
        }

        if (opsStatus.isMainBatteryLowChanged) {
            if (opsStatus.isMainBatteryLow) {
                toastResource(R.string.main_battery_low_power)
            }
        }

        if (opsStatus.isBackupBatteryLowChanged) {
            if (opsStatus.isBackupBatteryLow) {
                toastResource(R.string.backup_battery_low_power)
            }
        }

        if (opsStatus.isFlightHeightOutOfRangeChanged) {
            if (opsStatus.isFlightHeightOutOfRange) {
                toastResource(R.string.tts_os_flight_height_outof_range)
            }
        }
    }
}
