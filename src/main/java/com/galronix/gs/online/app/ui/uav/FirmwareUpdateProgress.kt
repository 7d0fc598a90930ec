/*
 * Settles the update screen once a final progress packet arrives: after two seconds it disables or
 * re-enables the update button, and it closes the loading dialog in both cases.
 */
package com.galronix.gs.online.app.ui.uav

import android.widget.Button
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.firmware.FirmwareUpdateProgressPacket
import kotlinx.coroutines.delay

suspend fun updateFirmwareProgress(fragment: UavUpdateFragment, value: FirmwareUpdateProgressPacket) {
    // wait before settling the final state
    delay(2 * 1000)

    // progress 6: the update has completed
    if (value.firmwareUpdateProgress == 6) {
        fragment.requireView().findViewById<Button>(R.id.btnUpdate).isEnabled = false
        // Waits a further two seconds, four in all, before closing the dialog and showing the
        // latest version.
        delay(2 * 1000)
        fragment.dismissUpdateLoading()
        fragment.showLatestLayout(fragment.uavFirmware.latestVersion)
    } else {
        fragment.requireView().findViewById<Button>(R.id.btnUpdate).isEnabled = true
        fragment.dismissUpdateLoading()
    }
}
