/*
 * Turns each value emitted by the firmware lookup into UI feedback after closing the waiting
 * dialog. A String is shown as a toast. An Exception opens a failure dialog whose confirm button
 * closes the activity. A firmware info object is stored on the activity, and its version decides
 * between the update layout and the up-to-date layout.
 */
package com.galronix.gs.online.app.ui.bs

import android.app.Dialog
import androidx.lifecycle.Observer
import app.global.toastText
import app.ui.dialog.CommonDialog
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.uav.basestation.FirmwareInfo

class BaseStationUpgradeActivityGetLatestFirmware1(
    val activity: BaseStationUpgradeActivity,
    val tip: Dialog
) : Observer<Any> {
    override fun onChanged(it: Any) {
        tip.dismiss()

        // Branches are picked by runtime type, so any other value, such as an Int resource id,
        // only dismisses the dialog.
        if (it is String) {
            toastText(it)
        } else if (it is Exception) {
            CommonDialog().apply {
                setTitleRes(R.string.get_firmware_info_fail)
                setMessageRes(R.string.re_get_firmware)
                setConfirmListener(FirmwareRetryListener(this@BaseStationUpgradeActivityGetLatestFirmware1))
            }.show(activity.supportFragmentManager, null)
        } else if (it is FirmwareInfo) {
            activity.firmwareInfo = it

            // Any difference counts as new, not only a higher version: remote "1.2" against
            // current "1.3" still shows the update layout.
            val hasNewVersion = it.version != activity.currentFirmwareStr

            if (hasNewVersion) {
                activity.showFirmwareUpdateLayout()
            } else {
                activity.showLatestLayout()
            }
        }
    }
}
