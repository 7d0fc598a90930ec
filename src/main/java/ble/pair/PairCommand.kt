package ble.pair

import app.ble.device.Device
import app.ble.device.PairResponse
import app.ble.lib.core.util.ByteUtils
import com.galronix.lib.encrypt.Encrypt
import com.galronix.lib.unicom.protocol.packet.app.LocalModeCommandPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.PairRequestPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.SyncPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.BTAuthResponsePacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.DeviceSettingPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.LocalModeCommandResponsePacketImpl
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import timber.log.Timber

fun parsePairResponse(packet: BTAuthResponsePacketImpl, deviceId: Int): PairResponse {
    if (packet.getEncryptedMsgSize() > 44) {
        // Decrypted length is a quarter of the encrypted size minus 11; a 60-byte payload gives
        // 60/4-11 = 4 bytes, so only sizes above 44 are decrypted.
        val aa = ByteArray(packet.getEncryptedMsgSize() / 4 - 11)
        val errcode: Int =
            Encrypt.decryptData(deviceId, packet.getEncryptedMsg(), packet.getEncryptedMsgSize(), aa)
        // A non-positive code means decryption failed and the result falls back to an
        // error-code-only response.
        if (errcode > 0) {
            Timber.e(aa.copyOfRange(0, 7).joinToString())
            //mac
            val mac = aa.copyOfRange(0, 6).joinToString(
                separator = "-",
                transform = HexByteFormatter::formatByte
            )
            Timber.e("mac: $mac")
            //type
            val type = ByteUtils.bytesToInt(aa.copyOfRange(6, 7))
            Timber.e("typeId: $type")
            //password
            val password = ByteUtils.bytesToInt(aa.copyOfRange(7, 11))
            Timber.e("password: ***")

            return PairResponse(
                mac = mac,
                macType = type,
                password = password,
                errorCode = packet.getErrorCode()
            )
        } else
            Timber.e("PairResponse decrypt error,$errcode")
    }
    // Reached for short payloads and failed decryption, so mac, type and password keep their
    // defaults.
    return PairResponse(
        errorCode = packet.getErrorCode()
    )
}


suspend fun Device.pairRequest(
    deviceId: Int
): PairResponse {
    val packet = PairRequestPacketImpl().apply {
        this.setDeviceID(deviceId)
        this.setTimestamp(System.currentTimeMillis())
        this.setMessageType(0xE0)
        this.setMessageNumber(this@pairRequest.nextSequence())
        this.setEncryptionMethod(2)
        val o = ByteArray(60)
        // On failure the packet is still sent, only without an encrypted message or size set.
        var result = Encrypt.encryptData(deviceId, o)
        if (result > 0) {
            this.setEncryptedMsg(o)
            this.setEncryptedMsgSize(60)
        } else {
            Timber.e("password decrypt error,${result}")
        }
    }
    // Waits up to 30 seconds for the first auth response, skipping any other packet types in
    // between.
    val responsePacket = withTimeout(30_000) {
        writePacketWaitResponse(packet).first { it is BTAuthResponsePacketImpl } as BTAuthResponsePacketImpl
    }
    return parsePairResponse(responsePacket, deviceId)
}

suspend fun Device.pairRequestSync(
    deviceId: Int
): BTAuthResponsePacketImpl {
    val packet = PairRequestPacketImpl().apply {
        this.setDeviceID(deviceId)
        this.setTimestamp(System.currentTimeMillis())
        this.setMessageType(0xE0)
        this.setMessageNumber(this@pairRequestSync.nextSequence())
        this.setEncryptionMethod(2)
        val o = ByteArray(60)
        var result = Encrypt.encryptData(deviceId, o)
        if (result > 0) {
            this.setEncryptedMsg(o)
            this.setEncryptedMsgSize(60)
        } else {
            Timber.e("password decrypt error,${result}")
        }
    }
    // Same request as pairRequest, but returns the raw response packet and waits up to 50 seconds.
    return withTimeout(50_000) {
        writePacketWaitResponse(packet).first { it is BTAuthResponsePacketImpl } as BTAuthResponsePacketImpl
    }
}

suspend fun Device.setModemSetting(
    deviceId: Long,
    autoTransmit: Boolean,
    reset: Boolean
): LocalModeCommandResponsePacketImpl {
    val packet = LocalModeCommandPacketImpl().also {
        it.setDeviceID(deviceId)
        it.setMessageType(0xCB)
        it.setMessageNumber(this@setModemSetting.nextSequence())
        // Reset sends command 0x02 alone; mode and group id are set only for command 0x03.
        if (reset) it.setCommand(0x02)
        else {
            it.setCommand(0x03)
            // Auto transmit maps to mode 0x01, manual to 0x02; the device id doubles as the group
            // id.
            it.setModelMode(if (autoTransmit) 0x01 else 0x02)
            it.setModelGroupId(deviceId)
        }
    }
    return withTimeout(40_000) {
        writePacketWaitResponse(packet).first { it is LocalModeCommandResponsePacketImpl } as LocalModeCommandResponsePacketImpl
    }
}

suspend fun Device.setToLocalMode(
    deviceId: Long
): LocalModeCommandResponsePacketImpl {
    val packet = LocalModeCommandPacketImpl().also {
        it.setDeviceID(deviceId)
        it.setMessageType(0xCB)
        it.setMessageNumber(this@setToLocalMode.nextSequence())
        it.setCommand(0x01)
    }
    return withTimeout(40_000) {
        writePacketWaitResponse(packet).first { it is LocalModeCommandResponsePacketImpl } as LocalModeCommandResponsePacketImpl
    }
}

suspend fun Device.sync(
    deviceId: Int
): DeviceSettingPacketImpl {
    val packet = SyncPacketImpl()
        .apply {
            setDeviceID(deviceId)
            setMessageType(0xC5)
            setMessageNumber(this@sync.nextSequence())
        }
    return withTimeout(10_000) {
        writePacketWaitResponse(packet).first { it is DeviceSettingPacketImpl } as DeviceSettingPacketImpl
    }
}

/**
 * 单向监听
 */
suspend fun Device.observePairResponses(
    deviceId: Int, onResponse: (PairResponse) -> Unit
) {
    packetFlow.collect {
        // Only auth responses whose device id converts to the given id are parsed; collection runs
        // until the caller is cancelled.
        if (it is BTAuthResponsePacketImpl && deviceId == Device.toIntDeviceId(it.getDeviceID())) {
            val response = parsePairResponse(it, deviceId)
            onResponse(response)
        }
    }
}
