package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.Observer
import app.global.toastText
import app.uav.firmware.ProgressMessage as FirmwareUpdateProgressMessages
import app.uav.firmware.firmwareUpdateProgress
import com.galronix.gs.online.lib.protocol.packet.firmware.FirmwareUpdateProgressPacket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Observes any value and acts only on firmware progress packets; other values are ignored, and the
 * type parameter T is not used.
 */
class FirmwareProgressObserver<T>(
    private val fragment: UavUpdateFragment
) : Observer<Any?> {

    override fun onChanged(value: Any?) {

        if (value is FirmwareUpdateProgressPacket) {

            // record packet receive time
            fragment.receiveProgrssTime = System.currentTimeMillis()

            // output message
            val message: FirmwareUpdateProgressMessages = (
                    value.firmwareUpdateProgress(
                        fragment.requireActivity()))
                ?: return

            // update progress text dialog
            fragment.loadingDialog?.updateMessage(message.progressMsg)

            // popup tip
            toastText(message.progressMsg)

            // Cancels the running timeout before deciding, so a stale timeout cannot dismiss the
            // loading while a new one starts or the final state settles.
            fragment.job?.cancel()

            // check if the update has ended, else keep waiting for progress
            if(message.error) {

                // ended
                // dismiss loading and show the final state
                fragment.launch(Dispatchers.Main) {
                    // Runs on the main thread because it touches views; the wait inside it happens
                    // off this observer call.
                    updateFirmwareProgress(fragment, value)
                }

            } else {

                // normal
                // continue waiting progress message, the timeout dismisses the loading when no progress is received
                fragment.listenFirmwareProgressTimeout()
            }
        }
    }
}
