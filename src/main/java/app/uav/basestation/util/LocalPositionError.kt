/*
 * Maps the error code of a local true-position status response to a message for display; codes
 * that are not listed give an empty string.
 */
package app.uav.basestation.util

import app.xlog.XlogManager
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationTruePositionStatusResponse

fun LocalBaseStationTruePositionStatusResponse.getErrorMessage(): String {
    return when (errorCode) {
        // Codes 1, 16 and 32 all share the same localized initializing message.
        1 -> XlogManager.mApplication.getString(R.string.bs_initializing)
        2 -> XlogManager.mApplication.getString(R.string.bs_is_not_in_acquisition)
        3 -> XlogManager.mApplication.getString(R.string.bs_too_far)
        16 -> XlogManager.mApplication.getString(R.string.bs_initializing)
        32 -> XlogManager.mApplication.getString(R.string.bs_initializing)
        // Codes 4 to 6 return fixed English text that is not localized.
        4 -> "Failed to set true position. Acquisition type is not acceptable."
        5 -> "Failed to set true position. Acquisition time is too short."
        // The embedded newline breaks this message across two lines when it is shown.
        6 -> "Failed to set true position. Position accuracy does not meet \nrequirement."
        else -> ""
    }
}
