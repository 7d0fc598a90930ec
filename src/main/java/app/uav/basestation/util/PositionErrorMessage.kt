/*
 * Maps the error code of a base station position packet to a message, using the same table as the
 * local true-position response. Codes 1, 16 and 32 give the initializing text, codes 4 to 6 give
 * fixed English text, and any other code gives an empty string.
 */
package app.uav.basestation.util

import app.xlog.XlogManager
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.R
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationPositionPacket

fun BaseStationPositionPacket.getErrorMessage(): String {
    return when (errorCode.toInt()) {
        1 -> XlogManager.mApplication.getString(R.string.bs_initializing)
        2 -> XlogManager.mApplication.getString(R.string.bs_is_not_in_acquisition)
        3 -> XlogManager.mApplication.getString(R.string.bs_too_far)
        16 -> XlogManager.mApplication.getString(R.string.bs_initializing)
        32 -> XlogManager.mApplication.getString(R.string.bs_initializing)
        4 -> "Failed to set true position. Acquisition type is not acceptable."
        5 -> "Failed to set true position. Acquisition time is too short."
        6 -> "Failed to set true position. Position accuracy does not meet \nrequirement."
        else -> ""
    }
}
