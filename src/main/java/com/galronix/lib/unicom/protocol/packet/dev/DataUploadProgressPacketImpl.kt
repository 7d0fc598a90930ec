/*
 * Carries the upload progress as one unsigned byte followed by the status as an unsigned 16-bit
 * value, and only the status depends on byte order.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import io.netty.buffer.ByteBuf

class DataUploadProgressPacketImpl : DataUploadProgressPacket() {
    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        progress = byteBuf.readUnsignedByte().toInt()
        status = byteBuf.readUnsignedShort()
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        progress = byteBuf.readUnsignedByte().toInt()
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

    /**
     * 1 byte of progress plus 2 of status.
     */
    override fun bodyLen(): Int {
        return 3
    }
}
