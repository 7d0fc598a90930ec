/*
 * In offline mode, loads the offline device bindings, then collects MQTT messages and refreshes
 * the fragment when a network report lists a device with status 2 and a UAV type id while the
 * first listed UAV is not connected. Outside offline mode it returns at once; otherwise it stays
 * suspended for as long as the message flow runs.
 */
package com.galronix.gs.online.app.ui.uav

import app.offline.OfflineManager
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkInfoResponse
import com.galronix.gs.online.lib.uav.mqtt.CommManager
import timber.log.Timber
import uav.control.UavController
import uav.mqtt.CommMQTTClient

internal class UavManagerInitializer(
    private val fragment: UavManagerFragment
) {

    suspend fun run() {
        if (!OfflineManager.isOfflineMode) {
            return
        }
        fragment.activity?.let {
            // 获取离线下设备绑定
            fragment.viewModel.checkOffline(it)
        }
        // 监听服务器发来的网络状态，判断是否有连接上的无人机
        (CommManager.commMqttClient() as CommMQTTClient).receiveMessages().collect {
            if (it is LocalNetworkInfoResponse) {
                var hasUav = false
                for (device in it.devices) {
                    if (device.localNetWorkStatus == 2) {
                        // Type ids 6 through 10 inclusive count as UAVs, e.g. 8 sets hasUav but 11
                        // does not.
                        if (UavController.highBits(device.deviceId) >= 6 && UavController.highBits(device.deviceId) <= 10) {
                            hasUav = true
                        }
                    }
                    Timber.e("UavManagerFragment receiveMessageAsFlow localNetWorkStatus=${device.localNetWorkStatus}" +
                        ";;typeId=${UavController.highBits(device.deviceId)};;hasUav=$hasUav")
                }
                // The first adapter item is cast to UavController, so the list must begin with
                // one.
                if (hasUav && OfflineManager.isOfflineMode && fragment.multiTypeAdapter.items.isNotEmpty()
                    && !(fragment.multiTypeAdapter.items[0] as UavController).isConnected()) {
                    fragment.refresh()
                }
            }
        }
    }

}
