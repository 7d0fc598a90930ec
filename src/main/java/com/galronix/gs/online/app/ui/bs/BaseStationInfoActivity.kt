package com.galronix.gs.online.app.ui.bs

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.ble.device.Device
import app.ble.device.DeviceRegistry
import app.global.toastResource
import com.galronix.gs.online.app.R
import com.galronix.gs.online.common.util.EventBus
import com.galronix.gs.online.lib.repository.bean.BaseStationMode
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationAcquisitionStatusNoAckPacket
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationOperationStatusNoAckPacket
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import timber.log.Timber
class BaseStationInfoActivity : ComponentActivity() {

    var baseStationDevice: Device? = null

    val viewModel by viewModels<BaseStationViewModel>()


    fun handleBleMode(device: Device) {
        lifecycleScope.launch {
            device.getPacketFlow()
                .collect {
                    Timber.i("subscribeReadPacket::it=$it")
                    // Packets keep arriving after a mode switch, so each one is checked against
                    // the current mode before it updates the display.
                    if (isBleMode()) {
                        if (it is BaseStationOperationStatusNoAckPacket) {
                            applyLocalBaseStationInfo(it)
                        } else if (it is BaseStationAcquisitionStatusNoAckPacket) {
                            applyLocalBaseStationAcqInfo(it)
                        }
                    }
                }
        }
        // Runs in parallel with the packet collector above, so packet and connection updates do
        // not wait on each other.
        lifecycleScope.launch {
            DeviceRegistry.instance
                .getConnectedFlow()
                .collect {
                    Timber.i("subscribeConnectChannel::it=$it")
                    // Only a disconnect (false) resets the screen; a reconnect leaves the current
                    // values until new packets arrive.
                    if (!it) {
                        // Without a saved value the mode falls back to 3.
                        val mode = getSharedPreferences("DGPS", Context.MODE_PRIVATE).getInt("DGPS_MODE", 3)
                        resetMode(this@BaseStationInfoActivity, mode)
                        infoAdapter.notifyDataSetChanged()
                        // Guarded because the list may hold fewer than two items; index 1 is
                        // blanked so no value from the lost connection is shown.
                        if (viewModel.modeItems.size > 1) {
                            (viewModel.modeItems[1] as BaseStationMode).value = getString(R.string.blank)
                        }
                        modeAdapter.notifyDataSetChanged()
                        toastResource(R.string.bluetooth_disconnected)
                    }
                }
        }
    }

    private fun initListener() {
        lifecycleScope.launch {
            EventBus.events
                .filter { it is DeviceEvent }
                .collect {
                    // Every DeviceEvent calls handleBleMode again, which starts two more
                    // collectors; earlier ones keep running until the activity's scope ends.
                    baseStationDevice = (it as DeviceEvent).device
                    handleBleMode(baseStationDevice!!)
                }
        }
        lifecycleScope.launch {
            EventBus.events
                .filter { it is BaseStationPositionEvent }
                .collect {
                    // Position events that arrive before any DeviceEvent are dropped, since there
                    // is no device to send them to.
                    baseStationDevice?.run {
                        val position = (it as BaseStationPositionEvent).baseStationPosition
                        viewModel.setBsPositionByBle(
                            11,
                            position.latitude,
                            position.longitude,
                            position.altitude,
                            position.latitudeStd,
                            position.longitudeStd,
                            position.altitudeStd,
                            this
                        )
                    }
                }
        }
    }
}
