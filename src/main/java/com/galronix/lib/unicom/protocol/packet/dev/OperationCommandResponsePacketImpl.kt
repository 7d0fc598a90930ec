/*
 * Encodes and decodes a fixed 2-byte body, the command and then the response code, each as one
 * unsigned byte. The big- and little-endian paths are identical, because no field spans more than
 * one byte.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import io.netty.buffer.ByteBuf

/**
 * 工况查询命令响应
 * */
class OperationCommandResponsePacketImpl : OperationCommandResponsePacket() {

    override fun bodyLen(): Int {
        return 2
    }

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        this.command = byteBuf.readUnsignedByte().toInt()
        this.commandResponse = byteBuf.readUnsignedByte().toInt()
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        this.command = byteBuf.readUnsignedByte().toInt()
        this.commandResponse = byteBuf.readUnsignedByte().toInt()
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        // writeByte keeps only the low 8 bits, so values above 255 wrap.
        byteBuf.writeByte(command)
        byteBuf.writeByte(commandResponse)
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(command)
        byteBuf.writeByte(commandResponse)
    }
}
