/*
 * Suspends until the device's packet flow emits an FTPInfoStatusPacket_v2 and returns it; first
 * throws NoSuchElementException if the flow ends without one.
 */
package com.galronix.gs.online.app.ui.uav

import app.ble.device.Device
import com.galronix.lib.unicom.protocol.packet.dev.FTPInfoStatusPacket_v2
import kotlinx.coroutines.flow.first

/**
 * 无人机 FTP 信息加载器
 */
class FtpPacketLoader(private val uav: Device) {
    /**
     * 从无人机加载 FTP 信息
     */
    suspend fun load(): FTPInfoStatusPacket_v2 {
        return uav.packetFlow.first { FtpPacketFilter().test(it) } as FTPInfoStatusPacket_v2
    }
}
