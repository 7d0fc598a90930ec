/*
 * Connects the current BLE device and suspends for the result, or returns null when no device is
 * current.
 */
package com.galronix.gs.online.app.ui.bs

import app.ble.device.DeviceService

internal suspend fun awaitCurrentDeviceConnected(): Boolean? {
    DeviceService.currentBleDevice ?: return null
    return DeviceService.run {
        val device = currentBleDevice!!
        val connected = connect(device)
        connected.await()
    }
}
