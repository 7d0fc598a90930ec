/*
 * Reads and writes a 3-byte body: an unsigned progress byte, then an unsigned two-byte status. The
 * byte order of the status is the only difference between the variants.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import io.netty.buffer.ByteBuf

class FirmwareUpdateProgressPacketImpl : FirmwareUpdateProgressPacket() {
    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        progress = byteBuf.readUnsignedByte().toInt()
        status = byteBuf.readUnsignedShort()
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        progress = byteBuf.readUnsignedByte().toInt()
        // Status 600 (0x0258) travels as bytes 02 58 big-endian and 58 02 little-endian.
        status = byteBuf.readUnsignedShortLE()
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(progress)
        byteBuf.writeShort(status)
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(progress)
        byteBuf.writeShortLE(status)
    }

    override fun bodyLen(): Int {
        return 3//单字节 + 双字节
    }
}
