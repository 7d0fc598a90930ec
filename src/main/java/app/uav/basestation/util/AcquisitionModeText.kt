/*
 * Builds the acquisition label from a base station acquisition status packet: modes 1 and 2 give
 * the mode name plus a localized remaining-time hint in minutes, mode 3 a localized infinite
 * label, and any other mode an empty string.
 */
package app.uav.basestation.util

import app.xlog.XlogManager
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.R
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationAcquisitionStatusNoAckPacket

fun BaseStationAcquisitionStatusNoAckPacket.getAcquisitionModeAndLeftTime(): String {
    return when (acquisitionMode) {
        // For example, mode 1 with 12 minutes left yields "RTK/" plus the hint text plus "12 min".
        1 -> "RTK/${XlogManager.mApplication.getString(R.string.bs_left_time_hint)}${estimatedAcqTimeLeft} min"
        2 -> "Fast RTK/${XlogManager.mApplication.getString(R.string.bs_left_time_hint)}${estimatedAcqTimeLeft} min"
        3 -> XlogManager.mApplication.getString(R.string.bs_infinite)
        else -> ""
    }
}
