/*
 * For each UAV that UavManager's channel emits, binds that aircraft's state streams to this
 * activity, with the activity as lifecycle owner for every observer. Firmware info plus the
 * version check drive an update dialog that is shown once. Operation status and operation mode
 * refresh the drawer checkboxes, the guidance button and the warning bar. Online state either
 * starts a QX connection or resets the UI and removes the aircraft's marker.
 */
package com.galronix.gs.online.app.ui.main

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.common.util.AppUtils
import com.galronix.gs.online.app.R
import app.tts.TtsManager
import app.ui.uav.listener.UavMarkerListener
import app.ui.uav.listener.UavOperationModeListener
import app.uav.basestation.util.hanldeErrorCode
import androidx.lifecycle.map
import app.xlog.AppSettings
import com.galronix.gs.online.app.ui.drawer.DrawerMenuType
import com.galronix.gs.online.lib.protocol.packet.baseStation.BaseStationInfoPacket
import kotlinx.coroutines.flow.collect
import timber.log.Timber
import uav.control.UavManager

suspend fun MainActivity.initListener19() {
    UavManager.uavChannel.collect { uav ->
        uav.firmwareInfo.subscribeSystemFiremwareInfo().observe(this, Observer { firmwareInfo ->
            checkViewModel.checkUavFirmwareVersion(uav, AppUtils.getVersionCode(this).toString()).observe(this, Observer { info ->
                if (firmwareInfo.isValidFirmwareVersion()) {
                    // 飞机未升级至兼容固件版本则不检查更新
                    if (!AppSettings.isUpdateDialogShown) {
                        // The flag is set before the dialog is built, so further firmware or
                        // version emissions skip the dialog while it stays true.
                        AppSettings.isUpdateDialogShown = true
                        // Arguments: forced flag, title, content built from latest version,
                        // formatted file size (a null size becomes 0) and description, then the
                        // confirm and later labels. The last argument is true only when isMatch
                        // prints as "1".
                        checkViewModel.showUpdateDialog(info.isForced(),
                                getString(R.string.soft_update_uav_title),
                                String.format(getString(R.string.soft_update_force_content), info.latestVersion, AppUtils.formatSize(info.fileSize?.toFloat() ?: 0f), info.description),
                                getString(R.string.soft_update),
                                getString(R.string.soft_update_later),
                                "",
                                false,
                                info.isMatch.toString() == "1")
                    }
                }
            })
        })

        uav.operationStatusHandler.opsStatus.subscribeOperationStatus().observe(this, Observer { status ->
            drawerMenus.find { it.type == DrawerMenuType.BACKUP_BATTERY_STATUS }?.let {
                // The menu item is changed in place, so the adapter must be notified afterwards.
                it.isChecked = status.hasBit4()
            }
            mCheckAdapter.notifyDataSetChanged()
        })

        // Flight info is pushed to this listener rather than observed as LiveData.
        uav.flightInfoHandler.listener = UavMarkerListener(this@initListener19)

        uav.operationStatusHandler.subscribeGuidance().observe(this, Observer { visible ->
            findViewById<ImageView>(R.id.btnGuidance).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        })

        uav.operationStatusHandler.operationMode.subscribeOperationMode().observe(this, Observer { status ->
            val avoidanceMenu = drawerMenus.find { it.type == DrawerMenuType.AVOIDANCE }
            // The setting is written before updateWarningBarStatus runs, so the bar is redrawn
            // after the avoidance state changes.
            AppSettings.isAvoidance = status.hasBit2()
            avoidanceMenu?.let {
                it.isChecked = status.hasBit2()
            }
            mCheckAdapter.notifyDataSetChanged()
            updateWarningBarStatus()
        })

        uav.operationStatusHandler.operationMode.listener = UavOperationModeListener(this@initListener19)

        // Each offline emission is mapped to a fresh read of uav.isOnline(), so the branch follows
        // the current state rather than the emitted value.
        uav.onlineStateHandler.subscribeOffline().map { uav.isOnline() }.observe(this, Observer<Boolean> { online ->
            when (online) {
                true -> {
                    // 无人机上线后，若差分模式为 3 则连接 QX
                    if (getSharedPreferences("DGPS", Context.MODE_PRIVATE).getInt("DGPS_MODE", 2) == 3) {
                        Timber.e("uav online to connect qx")
                        baseStationViewModel.connectQX().observe(this, Observer<BaseStationInfoPacket?> {
                            Timber.e("uav online to connect qx success")
                            if (it != null) {
                                // The callback handed to hanldeErrorCode issues one more connectQX
                                // request, and that retry's result is only logged.
                                it.hanldeErrorCode(supportFragmentManager) {
                                    Timber.e("uav online to connect qx hanldeErrorCode")
                                    baseStationViewModel.connectQX().observe(this, Observer<BaseStationInfoPacket?> {
                                        Timber.e("uav online to connect qx hanldeErrorCode success")
                                    })
                                }
                            }
                        })
                    }
                }
                false -> {
                    resetUIStatus()
                    // The marker is removed by the flight handler's uavId.
                    graphic.routeMarkers.removeUavPoint(uav.flightInfoHandler.uavId)
                }
            }
        })

        // This second observer on the same source resets the UI, stops all speech and refreshes
        // the warning bar on every emission, whatever its value.
        uav.onlineStateHandler.subscribeOffline().observe(this, Observer { isOfflined ->
            resetUIStatus()
            TtsManager.cancelAll()
            updateWarningBarStatus()
        })
    }
}
