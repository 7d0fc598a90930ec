/*
 * Connects the model to each scanned BLE device that is accepted by DeviceRegistry.isChmDevice and
 * whose name holds the network device id's low bits as text.
 */
package com.galronix.gs.online.app.ui.uav

import uav.control.UavController
import app.ble.device.DeviceRegistry
import com.clj.fastble.data.BleDevice
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkDevice
import kotlinx.coroutines.flow.FlowCollector

class NetworkInfoSecondCollector(
    private val model: UavViewModel,
    private val networkDevice: LocalNetworkDevice
) : FlowCollector<BleDevice> {

    override suspend fun emit(value: BleDevice) {
        // Matching is by substring, so if the low bits are 12, a name containing 312 also triggers
        // a connect.
        if (value.name != null &&
            DeviceRegistry.isChmDevice(value.name) &&
            value.name.contains(UavController.lowBits(networkDevice.deviceId).toString())
        ) {
            model.connect(value)
        }
    }
}
