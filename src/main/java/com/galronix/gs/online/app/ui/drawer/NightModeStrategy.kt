/*
 * Decides whether an operation may go ahead, showing a toast and returning false when no UAV is
 * connected or its state is not operable.
 */
package com.galronix.gs.online.app.ui.drawer

import com.galronix.gs.online.app.R
import app.global.toastResource
import uav.control.UavController

object NightModeStrategy {
    fun isAllowsOperation(uav: UavController?): Boolean {
        val warningToastRes: Int = if (uav == null) {
            R.string.uav_not_connected
        } else if (!uav.operationStatusHandler.state.isOperable()) {
            R.string.change_night_warn
        } else {
            // 0 means no warning; Android resource ids are never 0.
            0
        }
        return if (warningToastRes != 0) {
            toastResource(warningToastRes)
            false
        } else {
            true
        }
    }
}
