/*
 * Does the same mapping as the acquisition status extension, but for the local acquisition report
 * packet. Modes 1 and 2 show the mode name, a localized hint and the minutes left, mode 3 shows a
 * localized infinite label, and any other mode shows an empty string.
 */
package app.uav.basestation.util

import app.xlog.XlogManager
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationAcquisitionReportPacket

fun LocalBaseStationAcquisitionReportPacket.getAcquisitionModeAndLeftTime(): String {
    return when (acquisitionMode) {
        1 -> "RTK/${XlogManager.mApplication.getString(R.string.bs_left_time_hint)}${estimatedAcqTimeLeft} min"
        2 -> "Fast RTK/${XlogManager.mApplication.getString(R.string.bs_left_time_hint)}${estimatedAcqTimeLeft} min"
        3 -> XlogManager.mApplication.getString(R.string.bs_infinite)
        else -> ""
    }
}
