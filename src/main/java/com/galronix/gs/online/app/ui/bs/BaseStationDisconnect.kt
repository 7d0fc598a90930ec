package com.galronix.gs.online.app.ui.bs

import androidx.lifecycle.LiveDataScope
import com.galronix.gs.online.lib.protocol.packet.baseStation.BaseStationInfoPacket
import app.ble.device.DeviceRegistry
import uav.control.UavManager
import app.ble.device.DeviceService

/**
 * Emits the disconnect result, then disconnects all connections when a device is present.
 */
suspend fun LiveDataScope<BaseStationInfoPacket?>.disconnectBS() {
    // Emits null when no current UAV is set.
    emit(UavManager.currentUav?.disconnectBaseStation())
    // Runs only after the emit above, and only when the registry holds a current device.
    if(DeviceRegistry.currentDevice
            .get() != null) DeviceService.disconnect()
}
