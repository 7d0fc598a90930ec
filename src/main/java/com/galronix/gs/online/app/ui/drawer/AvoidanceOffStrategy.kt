/*
 * Checks whether the UAV may be operated, showing a toast with the reason when it may not.
 */
package com.galronix.gs.online.app.ui.drawer

import app.global.toastResource
import com.galronix.gs.online.app.R
import uav.control.UavController

object AvoidanceOffStrategy {

    //允许操作
    fun isAllowsOperation(uav: UavController?): Boolean {
        // A missing controller is checked first, then flag 0x40; the method returns true only when
        // neither case chose a message.
        val message = when {
            uav == null -> R.string.uav_not_connected
            uav.operationStatusHandler.featureAvailability.hasFlag0x40 -> R.string.change_vision_warn
            else -> null
        }
        message?.let(::toastResource)
        return message == null
    }
}
