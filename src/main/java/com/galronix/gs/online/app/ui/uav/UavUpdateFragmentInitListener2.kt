package com.galronix.gs.online.app.ui.uav

import android.widget.TextView
import com.galronix.gs.online.app.R
import uav.control.UavManager
import app.ble.device.Device as BleDevice
import app.ble.device.DeviceRegistry
import ble.pair.sync
import com.galronix.lib.unicom.protocol.packet.dev.DeviceSettingPacket
import com.galronix.lib.unicom.protocol.packet.dev.DeviceSettingPacketImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Initialize the connected BLE device.
 *
 * This suspending function:
 * - Retrieves the current device and reads its settings.
 * - Checks and shows the device's firmware version.
 * - Tracks the UAV network availability from the device status updates.
 */
internal suspend fun UavUpdateFragment.initBleDevice(
    //Coroutine scope in which the status collection is launched.
    scope: CoroutineScope
) {
    // The status collection below captures this reference, so it keeps following this device even
    // if the registry's current device changes.
    var device: BleDevice? = DeviceRegistry.currentDevice.get()
    //Stop execution if there is no connected device.
    if (device == null) return
    bleDevice = device!!
    val deviceId = device!!.deviceId
    // This read suspends until the settings packet arrives, so the version label stays unchanged
    // until then.
    val seeCharac: DeviceSettingPacket = device!!.sync(deviceId)
    checkFirmware(seeCharac.firmwareVersionStr)
    val tvVersion = requireView().findViewById<TextView>(R.id.tvVersion)
    tvVersion.text = getString(R.string.current_vision) + seeCharac.firmwareVersionStr
    scope.launch {
        device!!.statusFlow.collect {
            // A serviceStatus of zero carries no network bit, so availability is taken from the
            // current UAV controller and is false when there is none.
            if (it.serviceStatus == 0L) {
                val uavController = UavManager.currentUav
                isUavNetWorkAvailable =
                    uavController != null && uavController.isOnline()
            } else {
                // Only bit 0 is tested, e.g. 0x03 gives available and 0x02 gives unavailable.
                isUavNetWorkAvailable = (it.serviceStatus and 0x01L) != 0L
            }
        }
    }
}
