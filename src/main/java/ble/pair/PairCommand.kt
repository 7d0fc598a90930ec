/*
 * Builds request packets for a Device, sends each one and waits for the first reply of the
 * expected packet class inside withTimeout, which throws once the limit passes. Each sender stamps
 * a fresh nextSequence() message number before writing through writePacketWaitResponse. The four
 * request kinds are pairing, local-mode commands, modem settings and settings sync. A pairing
 * reply holds an encrypted block, which parsePairResponse decrypts with the device id into a mac,
 * a type id and a password. observePairResponses applies the same decoding to every matching reply
 * seen on packetFlow, without sending anything.
 */
package ble.pair

import app.ble.device.Device
import app.ble.device.PairResponse
import app.checksum.littleEndianByteToInt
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
    if (packet.encryptedMsgSize >= 88) {
        // Decrypted length is a quarter of the encrypted size minus 11; mac, type and password
        // need 11 bytes, so only sizes of 88 (88/4-11 = 11) and more are decrypted.
        val aa = ByteArray(packet.encryptedMsgSize / 4 - 11)
        // A positive result counts as success, and the plaintext is then read from aa.
        val errcode: Int =
            Encrypt.decryptData(deviceId, packet.encryptedMsg, packet.encryptedMsgSize, aa)
        if (errcode > 0) {
            Timber.e(aa.copyOfRange(0, 7).joinToString())
            //mac
            val mac = aa.copyOfRange(0, 6).joinToString(
                separator = "-",
                transform = HexByteFormatter::formatByte
            )
            Timber.e("mac: $mac")
            //type
            val type = aa.copyOfRange(6, 7).littleEndianByteToInt()
            Timber.e("typeId: $type")
            //password
            val password = aa.copyOfRange(7, 11).littleEndianByteToInt()
            Timber.e("password: ***")

            return PairResponse(
                mac = mac,
                typeId = type,
                password = password,
                errorCode = packet.errorCode
            )
        } else
            Timber.e("PairResponse decrypt error,$errcode")
    }
    // Reached when the message is shorter than 88 bytes or decryption fails; only the error code
    // is filled in.
    return PairResponse(
        errorCode = packet.errorCode
    )
}


suspend fun Device.pairRequest(
    deviceId: Int
): PairResponse {
    val packet = PairRequestPacketImpl().apply {
        this.deviceID = deviceId.toLong()
        this.timestamp = System.currentTimeMillis()
        this.messageType = 0xE0
        this.messageNumber = this@pairRequest.nextSequence()
        this.encryptionMethod = 2
        val o = ByteArray(60)
        // The 60-byte buffer is filled by encryptData. Only a positive result attaches it to the
        // packet, and the packet is sent either way.
        var result = Encrypt.encryptData(deviceId, o)
        if (result > 0) {
            this.encryptedMsg = o
            this.encryptedMsgSize = 60
        } else {
            Timber.e("password decrypt error,${result}")
        }
    }
    // Replies of other classes are skipped. If no auth reply arrives within 30 s, the call throws
    // instead of returning.
    val responsePacket = withTimeout(30_000) {
        writePacketWaitResponse(packet).first { it is BTAuthResponsePacketImpl } as BTAuthResponsePacketImpl
    }
    return parsePairResponse(responsePacket, deviceId)
}

/**
 * Sends the same pairing request as pairRequest but returns the raw reply undecoded, with a 50 s
 * limit.
 */
suspend fun Device.pairRequestSync(
    deviceId: Int
): BTAuthResponsePacketImpl {
    val packet = PairRequestPacketImpl().apply {
        this.deviceID = deviceId.toLong()
        this.timestamp = System.currentTimeMillis()
        this.messageType = 0xE0
        this.messageNumber = this@pairRequestSync.nextSequence()
        this.encryptionMethod = 2
        val o = ByteArray(60)
        var result = Encrypt.encryptData(deviceId, o)
        if (result > 0) {
            this.encryptedMsg = o
            this.encryptedMsgSize = 60
        } else {
            Timber.e("password decrypt error,${result}")
        }
    }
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
        it.deviceID = deviceId
        it.messageType = 0xCB
        it.messageNumber = this@setModemSetting.nextSequence()
        // With reset, only command 0x02 is sent. Otherwise command 0x03 carries the mode (0x01
        // when autoTransmit, else 0x02), and the device id doubles as the group id.
        if (reset) it.command = 0x02
        else {
            it.command = 0x03
            it.modelMode = if (autoTransmit) 0x01 else 0x02
            it.modelGroupId = deviceId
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
        it.deviceID = deviceId
        it.messageType = 0xCB
        it.messageNumber = this@setToLocalMode.nextSequence()
        // This sends the bare 0x01 command and waits for the same reply class as setModemSetting.
        it.command = 0x01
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
            deviceID = deviceId.toLong()
            messageType = 0xC5
            messageNumber = this@sync.nextSequence()
        }
    // The sync gets the shortest wait, 10 s, for a DeviceSettingPacketImpl.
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
    // collect suspends for as long as packetFlow emits. A packet is handled only if it is an auth
    // reply whose Long device id, truncated with toInt, equals deviceId.
    packetFlow.collect {
        if (it is BTAuthResponsePacketImpl && deviceId == it.deviceID.toInt()) {
            val response = parsePairResponse(it, deviceId)
            onResponse(response)
        }
    }
}
