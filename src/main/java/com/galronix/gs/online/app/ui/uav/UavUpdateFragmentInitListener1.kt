package com.galronix.gs.online.app.ui.uav

import android.view.View
import android.widget.Button
import android.widget.ScrollView
import com.galronix.gs.online.app.R
import app.global.toastText
import uav.control.UavManager
import kotlinx.coroutines.flow.collect

/**
 * Collects the UAV controllers and binds their state to the view.
 *
 * For each controller the update button follows its operation state, and once the
 * reported system firmware matches the latest version the update is shown as complete.
 */
suspend fun UavUpdateFragment.collectUavController() {
    // Each UAV emitted by the channel gets its own pair of observers, all tied to the view
    // lifecycle so they stop when the view is destroyed.
    UavManager.uavChannel.collect { uav ->
        uav.operationStatusHandler.state.observeState().observe(
            viewLifecycleOwner,
        ) {
            requireView().findViewById<Button>(R.id.btnUpdate).isEnabled = it.isOperable()
        }
        uav.firmwareInfo.subscribeSystemFiremwareInfo().observe(viewLifecycleOwner, { info ->
            val vgView = requireView().findViewById<ScrollView>(R.id.rlFirmwareDetail)
            // Completion is declared only while the detail panel is visible and the reported
            // package version equals the latest version, so a matching report with the panel
            // hidden is ignored.
            if (vgView.visibility == View.VISIBLE && uavFirmware != null && uavFirmware?.latestVersion == info.getFirmwarePackageVersionStr()) {
                // The loading dialog being shown marks an update in progress; without this check a
                // routine firmware report would trigger the completion tip again.
                if (loadingDialog != null && loadingDialog!!.isVisible) {
                    val message = getString(R.string.firmware_update_complete)
                    loadingDialog?.updateMessage(message)
                    toastText(message)
                    dismissUpdateLoading()
                    // The latest version is shown as current because the device now reports it.
                    showLatestLayout(uavFirmware!!.latestVersion)
                }
            }
        })
    }
}
