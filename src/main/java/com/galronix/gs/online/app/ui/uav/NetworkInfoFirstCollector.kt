/*
 * Connects the model to each scanned BLE device whose name passes DeviceRegistry.isChmDevice and
 * contains the decimal low bits of the network device's id.
 */
package com.galronix.gs.online.app.ui.uav

import uav.control.UavController
import app.ble.device.DeviceRegistry
import com.clj.fastble.data.BleDevice
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkDevice
import kotlinx.coroutines.flow.FlowCollector

class NetworkInfoFirstCollector(
    private val model: UavViewModel,
    private val networkDevice: LocalNetworkDevice
) : FlowCollector<BleDevice> {

    override suspend fun emit(value: BleDevice) {
        // A null name fails this first check, so the later name checks never receive null.
        if (value.name != null &&
            DeviceRegistry.isChmDevice(value.name) &&
            value.name.contains(UavController.lowBits(networkDevice.deviceId).toString())
        ) {
            model.connect(value)
        }
    }
}
