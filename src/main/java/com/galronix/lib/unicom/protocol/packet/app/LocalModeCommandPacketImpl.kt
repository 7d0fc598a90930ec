/*
 * Serializes a fixed six-byte body: a command byte, a mode byte, then a four-byte group id whose
 * byte order follows the chosen path.
 */
package com.galronix.lib.unicom.protocol.packet.app

import io.netty.buffer.ByteBuf

class LocalModeCommandPacketImpl: LocalModeCommandPacket() {

    /**
     * 1 + 1 + 4 bytes, matching the reads and writes below.
     */
    override fun bodyLen(): Int = 6

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        this.command = byteBuf.readUnsignedByte().toInt()
        this.modelMode = byteBuf.readUnsignedByte().toInt()
        this.modelGroupId = byteBuf.readUnsignedInt()
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        this.command = byteBuf.readUnsignedByte().toInt()
        this.modelMode = byteBuf.readUnsignedByte().toInt()
        this.modelGroupId = byteBuf.readUnsignedIntLE()
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(this.command)
        byteBuf.writeByte(this.modelMode)
        // toInt keeps the low 32 bits, so a decoded id above Int.MAX_VALUE, such as 4294967295, is
        // written back as the same four bytes.
        byteBuf.writeInt(this.modelGroupId.toInt())
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(this.command)
        byteBuf.writeByte(this.modelMode)
        byteBuf.writeIntLE(this.modelGroupId.toInt())
    }
}
