/*
 * Reconnects to the current BLE device and suspends for the result. It returns null when no device
 * is set.
 */
package com.galronix.gs.online.app.ui.uav

import app.ble.device.DeviceService

suspend fun checkFirmwareRestartConnected(): Boolean? {
    if (DeviceService.currentBleDevice == null) {
        return null
    }
    return DeviceService.connect(DeviceService.currentBleDevice!!).await()
}
