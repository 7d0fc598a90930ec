/*
 * Reacts to values from an observed update stream. Response packets become progress text in the
 * loading dialog and a toast. An error or a timeout closes the dialog and re-enables the update
 * button for a retry. Values of any other type are ignored.
 */
package com.galronix.gs.online.app.ui.uav

import android.widget.Button
import androidx.lifecycle.Observer
import com.galronix.gs.online.app.R
import app.global.toastResource
import app.global.toastText
import app.uav.firmware.firmwareUpdateResonse
import com.galronix.gs.online.lib.protocol.packet.firmware.FirmwareUpdateResponsePacket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Observe firmware update response
 */
class MqttUpdateObserver(
        private val fragment: UavUpdateFragment) : Observer<Any?> {
    override fun onChanged(
            it: Any?
    ) {
        //更新响应收包 Firmware update response packet
        if (it is FirmwareUpdateResponsePacket) {
            // A null conversion result leaves the packet without effect.
            val message = it.firmwareUpdateResonse(
                    fragment.requireActivity())
            if (message != null) {
                fragment.loadingDialog?.updateMessage(message.progressMsg)
                toastText(message.progressMsg)
                if (message.error) {
                    fragment.launch(Dispatchers.Main) {
                        // The one-second wait keeps the error text readable in the dialog before
                        // it closes.
                        delay(1000)
                        fragment.dismissUpdateLoading()
                        fragment.requireView().findViewById<Button>(R.id.btnUpdate).isEnabled = true
                    }
                }
            }
        }
        //更新超时 Update timed out
        else if (it is TimeoutCancellationException) {
            // The timeout arrives as an observed value, not a thrown exception, and is handled at
            // once without that delay.
            fragment.dismissUpdateLoading()
            fragment.requireView().findViewById<Button>(R.id.btnUpdate).isEnabled = true
            toastResource(R.string.firmware_update_timeout)
        }
    }
}
