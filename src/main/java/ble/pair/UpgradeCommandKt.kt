/*
 * Builds operation packets with message type 0xc9 for a Bluetooth device, writes each one, and
 * waits on the device's response flow for the first matching reply. Each call takes a new message
 * number from device.nextSequence() before writing. connectWifi uses withTimeout, so it throws
 * when time runs out. The other four functions use withTimeoutOrNull and return null instead.
 */
package ble.pair

import app.ble.device.Device
import com.galronix.lib.unicom.protocol.base.BasePacket
import com.galronix.lib.unicom.protocol.packet.app.operation.DataUploadToAppPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.operation.FirmwareUpdateViaBackendPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.operation.WifiConnectDeviceApPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.operation.WifiConnectPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.NetworkStatusPacket
import com.galronix.lib.unicom.protocol.packet.dev.OperationCommandResponsePacket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 连接WIFI指令
 *
 * @param device 蓝牙设备
 * @param ssid WIFI名称
 * @param password WIFI密码
 * @param timeout 超时时间 单位毫秒
 * @return 蓝牙返回的数据包，为[NetworkStatusPacket],或者[OperationCommandResponsePacket] with commandResponse != 0
 */
suspend fun connectWifi(
    device: Device, ssid: String, password: String,
    timeout: Long,
): BasePacket {
    val packet = WifiConnectPacketImpl().apply {
        messageType = 0xc9
        operationCommand = 0xd1
        deviceID = device.deviceId.toLong()
        messageNumber = device.nextSequence()
        this.ssid = ssid
        this.password = password
        // This is called last, after ssid and password are assigned, so any length it works out
        // sees both values.
        computerCommandPayloadLen()
    }
    // On expiry this throws TimeoutCancellationException to the caller rather than returning null.
    return withTimeout(timeout) {
        // A command response whose commandResponse is 0 does not match, so waiting goes on until a
        // NetworkStatusPacket or a nonzero response arrives.
        device.writePacketWaitResponse(packet).first {
            it is NetworkStatusPacket
                    || (it is OperationCommandResponsePacket && it.commandResponse != 0)
        }
    }
}

/**
 * 从蓝牙获取数据
 *
 * @param device 蓝牙设备
 * @param timeout 超时时间,单位毫秒
 * @param from 开始日期
 * @param to 结束日期
 * @param period 数据文件类型
 * @return 返回app的命令回复包或者空 如果为空, 说明超时，命令发送失败
 */
suspend fun dataUploadTopApp(
    device: Device, timeout: Long,
    from: Int, to: Int, period: Int,
): OperationCommandResponsePacket? {
    val packet = DataUploadToAppPacketImpl().apply {
        messageType = 0xc9
        operationCommand = 0xf1
        deviceID = device.deviceId.toLong()
        messageNumber = device.nextSequence()
        // The length is set by hand here rather than computed, so it has to be kept in step with
        // the fields set below.
        commandPayloadLength = 0x0a
        dataUploadType = 0x00
        dataFileType = period
        // The Int dates are widened to Long to fit the packet fields.
        startDate = from.toLong()
        endDate = to.toLong()
    }
    return withTimeoutOrNull(timeout) {
        device.writePacketWaitResponse(packet).first {
            // Replies for any other command are skipped. The cast cannot fail because the
            // predicate already checked the type.
            it is OperationCommandResponsePacket && it.command == 0xf1
        } as OperationCommandResponsePacket
    }
}

/**
 * 发起后台升级指令
 *
 * @param device 蓝牙设备
 * @param newVersion 新的固件Id
 * @return 蓝牙返回的[OperationCommandResponsePacket] with command = 0xe0，超时则为空
 */
suspend fun firmwareUpgrade(
    device: Device, newVersion: Int,
): OperationCommandResponsePacket? {
    val packet = FirmwareUpdateViaBackendPacketImpl().apply {
        this.firmwareId = newVersion.toLong()
        messageType = 0xc9
        operationCommand = 0xe0
        // The payload length keeps the packet's default of 4 (the firmware id).
        deviceID = device.deviceId.toLong()
        messageNumber = device.nextSequence()
    }
    // The timeout is fixed at 20000 ms (20 s) rather than taken from a parameter.
    return withTimeoutOrNull(20000) {
        device.writePacketWaitResponse(packet).first {
            it is OperationCommandResponsePacket && it.command == 0xe0
        } as OperationCommandResponsePacket
    }
}

/**
* 关闭设备热点
 **/
suspend fun turnOffDeviceAp(device: Device, timeout: Long): OperationCommandResponsePacket? {
    // The same packet class serves both the on and off commands. Only operationCommand differs:
    // 0xd6 here and 0xd5 in turnOnDeviceAp.
    val packet = WifiConnectDeviceApPacketImpl().apply {
        this.messageType = 0xc9
        this.operationCommand = 0xd6
        this.deviceID = device.deviceId.toLong()
        this.messageNumber = device.nextSequence()
    }
    return withTimeoutOrNull(timeout) {
        device.writePacketWaitResponse(packet).first {
            // The reply is matched on its command echoing 0xd6, so an answer to a turn-on request
            // is not taken as this one's.
            it is OperationCommandResponsePacket && it.command == 0xd6
        } as OperationCommandResponsePacket
    }
}


/**
* 开启设备热点
 **/
suspend fun turnOnDeviceAp(device: Device, timeout: Long): OperationCommandResponsePacket? {
    val packet = WifiConnectDeviceApPacketImpl().apply {
        this.messageType = 0xc9
        this.operationCommand = 0xd5
        this.deviceID = device.deviceId.toLong()
        this.messageNumber = device.nextSequence()
    }
    return withTimeoutOrNull(timeout) {
        device.writePacketWaitResponse(packet).first {
            // The reply is matched on 0xd5, the same value written as operationCommand above.
            it is OperationCommandResponsePacket && it.command == 0xd5
        } as OperationCommandResponsePacket
    }
}
