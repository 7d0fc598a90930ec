/*
 * Serializes a fixed five-byte calibration command: a command byte, a two-byte time, a speed level
 * byte and a value level byte. Only calibrateTime changes with byte order.
 */
package com.galronix.lib.unicom.protocol.packet.app

import io.netty.buffer.ByteBuf

class SpreaderCalibrationCommandPacketImpl: SpreaderCalibrationCommandPacket() {

    /**
     * 1 + 2 + 1 + 1 bytes, matching the field order below.
     */
    override fun bodyLen(): Int = 5

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        this.calibrateCommand = byteBuf.readUnsignedByte().toInt()
        this.calibrateTime = byteBuf.readUnsignedShort()
        this.speedLevel = byteBuf.readUnsignedByte().toInt()
        this.valueLevel = byteBuf.readUnsignedByte().toInt()
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        this.calibrateCommand = byteBuf.readUnsignedByte().toInt()
        this.calibrateTime = byteBuf.readUnsignedShortLE()
        this.speedLevel = byteBuf.readUnsignedByte().toInt()
        this.valueLevel = byteBuf.readUnsignedByte().toInt()
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(this.calibrateCommand)
        // The little-endian path writes the same time with its bytes swapped, so 300 (0x012C)
        // becomes 2C 01 instead of 01 2C.
        byteBuf.writeShort(this.calibrateTime)
        byteBuf.writeByte(this.speedLevel)
        byteBuf.writeByte(this.valueLevel)
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(this.calibrateCommand)
        byteBuf.writeShortLE(this.calibrateTime)
        byteBuf.writeByte(this.speedLevel)
        byteBuf.writeByte(this.valueLevel)
    }
}
