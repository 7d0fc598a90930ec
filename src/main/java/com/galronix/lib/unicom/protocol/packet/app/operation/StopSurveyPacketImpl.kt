/*
 * Reads and writes a three-byte body: an unsigned 16-bit command code, then an unsigned 8-bit
 * payload length. The order is big- or little-endian per method. Both fields must stay in this
 * order to match bodyLen's 3.
 */
package com.galronix.lib.unicom.protocol.packet.app.operation

import io.netty.buffer.ByteBuf

class StopSurveyPacketImpl : StopSurveyPacket() {
    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        operationCommand = byteBuf.readUnsignedShort()
        commandPayloadLength = byteBuf.readUnsignedByte().toInt()
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        operationCommand = byteBuf.readUnsignedShortLE()
        commandPayloadLength = byteBuf.readUnsignedByte().toInt()
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeShort(operationCommand)
        byteBuf.writeByte(commandPayloadLength)
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeShortLE(operationCommand)
        byteBuf.writeByte(commandPayloadLength)
    }

    override fun bodyLen(): Int {
        return 3;
    }
}
