/*
 * Encodes and decodes the 23-byte device status body in big- or little-endian order. Every method
 * walks the same eleven fields in one fixed order: service status, network quality, operation
 * mode, operation setting, battery voltage, charge, remaining minutes, temperature, local mode,
 * modem mode and modem group ID. Unsigned 32-bit fields are held in Long and unsigned 16-bit
 * fields in Int, so none reads as negative, and temperature alone is signed.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import io.netty.buffer.ByteBuf

class DeviceStatusPacketImpl : DeviceStatusPacket() {

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        this.serviceStatus = byteBuf.readUnsignedInt()
        this.networkQuality = byteBuf.readUnsignedByte().toInt()
        this.operationMode = byteBuf.readUnsignedByte().toInt()
        this.operationSetting = byteBuf.readUnsignedInt()
        this.batteryVoltage = byteBuf.readUnsignedShort()
        this.batterySoc = byteBuf.readUnsignedByte().toInt()
        this.batteryRemainingMinute = byteBuf.readUnsignedShort()
        // temperature is read as a signed short, so a negative reading encoded in two's
        // complement arrives below zero.
        this.temperature = byteBuf.readShort().toInt()
        this.localMode = byteBuf.readUnsignedByte().toInt()
        this.modemMode = byteBuf.readUnsignedByte().toInt()
        this.modemGroupId = byteBuf.readUnsignedInt()
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        this.serviceStatus = byteBuf.readUnsignedIntLE()
        this.networkQuality = byteBuf.readUnsignedByte().toInt()
        this.operationMode = byteBuf.readUnsignedByte().toInt()
        this.operationSetting = byteBuf.readUnsignedIntLE()
        this.batteryVoltage = byteBuf.readUnsignedShortLE()
        this.batterySoc = byteBuf.readUnsignedByte().toInt()
        this.batteryRemainingMinute = byteBuf.readUnsignedShortLE()
        this.temperature = byteBuf.readShortLE().toInt()
        this.localMode = byteBuf.readUnsignedByte().toInt()
        this.modemMode = byteBuf.readUnsignedByte().toInt()
        this.modemGroupId = byteBuf.readUnsignedIntLE()
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        // toInt keeps the low 32 bits, so 0xFFFFFFFF becomes -1 yet writes the same bytes FF FF FF
        // FF, which readUnsignedInt turns back into 4294967295.
        byteBuf.writeInt(this.serviceStatus.toInt())
        byteBuf.writeByte(this.networkQuality)
        byteBuf.writeByte(this.operationMode)
        byteBuf.writeInt(this.operationSetting.toInt())
        byteBuf.writeShort(this.batteryVoltage)
        byteBuf.writeByte(this.batterySoc)
        byteBuf.writeShort(this.batteryRemainingMinute)
        // writeShort keeps the low 16 bits, so a temperature of -5 is written as 0xFFFB and read
        // back as -5 by the signed readShort.
        byteBuf.writeShort(this.temperature)
        byteBuf.writeByte(this.localMode)
        byteBuf.writeByte(this.modemMode)
        byteBuf.writeInt(this.modemGroupId.toInt())
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeIntLE(this.serviceStatus.toInt())
        byteBuf.writeByte(this.networkQuality)
        byteBuf.writeByte(this.operationMode)
        byteBuf.writeIntLE(this.operationSetting.toInt())
        byteBuf.writeShortLE(this.batteryVoltage)
        byteBuf.writeByte(this.batterySoc)
        byteBuf.writeShortLE(this.batteryRemainingMinute)
        byteBuf.writeShortLE(this.temperature)
        byteBuf.writeByte(this.localMode)
        byteBuf.writeByte(this.modemMode)
        byteBuf.writeIntLE(this.modemGroupId.toInt())
    }

    override fun bodyLen(): Int {
        // 4 + 1 + 1 + 4 + 2 + 1 + 2 + 2 + 1 + 1 + 4 = 23 bytes, one term per field in write order.
        return 4 + 1 + 1 + 4 + 2 + 1 + 2 + 2 + 1 + 1 + 4
    }
}
