/*
 * Shows a confirmation dialog when a base station info packet reports error code 603, and runs the
 * callback once the user confirms; every other code does nothing.
 */
package app.uav.basestation.util

import androidx.fragment.app.FragmentManager
import app.ui.dialog.CommonDialog
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.baseStation.BaseStationInfoPacket

fun BaseStationInfoPacket.hanldeErrorCode(fragmentManager: FragmentManager, cf:() -> Unit) {
    if (errorCode == 603) {
        val dialog = CommonDialog()
        dialog.setMessageRes(R.string.error_603_confirm)
        dialog.setConfirmListener { cf() }
        dialog.show(fragmentManager, null)
    }
}
