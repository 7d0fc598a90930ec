/*
 * Acts as a function from the string resource id of a selected mode to the switch into that base
 * station mode on BaseStationInfoActivity. Each call first records currentMode in
 * BaseStationModeType. It then resets the activity to a mode number from 1 to 5, starts that
 * mode's connection step, and finally refreshes both adapters. An id that matches none of the five
 * strings still records the mode and refreshes the adapters.
 */
package com.galronix.gs.online.app.ui.bs

import android.content.Context
import androidx.lifecycle.Observer
import com.galronix.gs.online.app.R
import app.global.toastResource
import app.ui.bs.dialog.DocomoAccountDialog
import com.galronix.gs.online.app.ui.comm.SearchCommDeviceDialog
import com.galronix.gs.online.app.ui.comm.SearchType
import com.galronix.gs.online.lib.repository.bean.BaseStationModeType
import kotlinx.coroutines.launch

class DgpsModeSelectionCallback(
    private val activity: BaseStationInfoActivity,
    private val currentMode: Int,
    private val context: Context
) : (Int) -> Unit {

    override fun invoke(selectedId: Int) {
        BaseStationModeType.currentMode = currentMode
        when (selectedId) {
            R.string.online_model -> {
                // Four of the five branches call disconnectBS and observe its result with an empty
                // observer tied to the activity, while the cloud branch launches connectCloudBs
                // instead.
                activity.resetMode(context, 1)
                activity.openOnlineBaseStationListDialog()
                activity.viewModel.disconnectBS().observe(activity, Observer { })
            }

            R.string.offline_model -> {
                activity.resetMode(context, 2)
                activity.viewModel.disconnectBS().observe(activity, Observer { })
            }

            R.string.cloud_bs -> {
                activity.resetMode(context, 3)
                toastResource(R.string.start_connect_cloud_bs)
                activity.launch { activity.connectCloudBs() }
            }

            R.string.docomo_bs -> {
                activity.resetMode(context, 4)
                activity.viewModel.disconnectBS().observe(activity, Observer { })
                DocomoAccountDialog().show(activity.supportFragmentManager, null)
            }

            R.string.ble_bs -> {
                activity.resetMode(context, 5)
                activity.viewModel.disconnectBS().observe(activity, Observer { })
                SearchCommDeviceDialog(SearchType.BS, false).show(activity.supportFragmentManager, null)
            }
        }
        activity.modeAdapter.notifyDataSetChanged()
        activity.infoAdapter.notifyDataSetChanged()
    }
}
