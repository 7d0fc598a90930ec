/*
 * Encodes and decodes an 11-byte settings body in either byte order: a 3-byte firmware version,
 * protocol number and operation mode bytes, a 4-byte setting word and a 2-byte remaining time.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import io.netty.buffer.ByteBuf

class DeviceSettingPacketImpl: DeviceSettingPacket() {

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        // With bytes 01 02 03 this yields 0x010203, which the base class's firmwareVersionStr
        // prints as "3.2.1", while the little-endian read of the same bytes yields "1.2.3".
        firmwareVersion= byteBuf.readUnsignedMedium()
        protocolNum= byteBuf.readUnsignedByte().toInt()
        operationMode=byteBuf.readUnsignedByte().toInt()
        // The unsigned 32-bit value is held in a Long because it can exceed Int.MAX_VALUE.
        setting= byteBuf.readUnsignedInt()
        remainingTime=byteBuf.readUnsignedShort()
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        firmwareVersion= byteBuf.readUnsignedMediumLE()
        protocolNum= byteBuf.readUnsignedByte().toInt()
        operationMode=byteBuf.readUnsignedByte().toInt()
        setting= byteBuf.readUnsignedIntLE()
        remainingTime=byteBuf.readUnsignedShortLE()
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeMedium(firmwareVersion)
        byteBuf.writeByte(protocolNum)
        byteBuf.writeByte(operationMode)
        byteBuf.writeInt(setting.toInt())
        byteBuf.writeShort(remainingTime)
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeMediumLE(firmwareVersion)
        byteBuf.writeByte(protocolNum)
        byteBuf.writeByte(operationMode)
        byteBuf.writeIntLE(setting.toInt())
        byteBuf.writeShortLE(remainingTime)
    }

    override fun bodyLen(): Int {
        return 3+1+1+4+2
    }
}
