/*
 * Wraps a device and its pair response so that running it later asks the fragment to pair them.
 */
package com.galronix.gs.online.app.ui.uav

import app.ble.device.Device
import app.ble.device.PairResponse

internal class DevicePairAction(
    private val fragment: UavManagerFragment,
    private val device: Device,
    private val response: PairResponse,
) {

    suspend fun run() {
        fragment.pair(device, response)
    }
}
