/*
 * Reads and writes a three-byte body from the parent's two fields: an unsigned 16-bit command
 * code, then an unsigned 8-bit payload length. Each method picks its own byte order.
 */
package com.galronix.lib.unicom.protocol.packet.app.operation

import io.netty.buffer.ByteBuf

class WifiConnectDeviceApPacketImpl : WifiConnectDeviceApPacket() {
    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        operationCommand = byteBuf.readUnsignedShort()
        commandPayloadLength = byteBuf.readUnsignedByte().toInt()
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        operationCommand = byteBuf.readUnsignedShortLE()
        commandPayloadLength = byteBuf.readUnsignedByte().toInt()
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        // writeShort and writeByte keep only the low 16 and 8 bits, so larger values are
        // truncated. Decoding yields 0..65535 and 0..255.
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
