/*
 * Handles the results of a firmware check. The waiting dialog is closed first for every value. The
 * value's type then decides the rest: the latest-version layout is shown, the new firmware's
 * details are shown and the update button enabled, or a text or string-resource toast appears.
 * Values of any other type only close the dialog.
 */
package com.galronix.gs.online.app.ui.uav

import android.app.Dialog
import android.widget.Button
import androidx.lifecycle.Observer
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.uav.service.bean.UavFirmware
import app.xlog.toast
import app.xlog.toastRes
class FirmwareCheckObserver<T>(
    private val dialog: Dialog,
    private val fragment: UavUpdateFragment,
    private val currentVersion: String
) :
    Observer<Any> {
    override fun onChanged(it: Any) {
        dialog.dismiss()
        when (it) {
            is CurrentUavFirmware -> {
                fragment.showLatestLayout(it.firwareVersion)
            }

            is UavFirmware -> {
                fragment.uavFirmware = it
                fragment.showDetailLayout(fragment.uavFirmware)
                val btnUpdate: Button = fragment.requireView().findViewById(R.id.btnUpdate)
                btnUpdate.isEnabled = true
            }

            is String -> {
                toast(it)
            }

            is Int -> {
                // Int values are passed to toastRes as string resource IDs.
                toastRes(it)
            }
        }
    }
}
