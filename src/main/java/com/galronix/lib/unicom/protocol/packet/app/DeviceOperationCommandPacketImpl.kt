/*
 * Serializes an operation command as a two-byte code, a one-byte payload length and that many
 * payload bytes. Only the code's byte order differs between the big- and little-endian paths.
 */
package com.galronix.lib.unicom.protocol.packet.app

import io.netty.buffer.ByteBuf

class DeviceOperationCommandPacketImpl: DeviceOperationCommandPacket() {

    /**
     * The payload follows two command bytes and one length byte, so a 4-byte payload gives bodyLen
     * 7.
     */
    override fun bodyLen(): Int = commandPayloadLen() + 3

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        this.operationCommand = byteBuf.readUnsignedShort()
        this.commandPayloadLength = byteBuf.readUnsignedByte().toInt()
        this.commandPayload = ByteArray(this.commandPayloadLen())
        byteBuf.readBytes(this.commandPayload!!)
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        this.operationCommand = byteBuf.readUnsignedShortLE()
        this.commandPayloadLength = byteBuf.readUnsignedByte().toInt()
        this.commandPayload = ByteArray(this.commandPayloadLen())
        byteBuf.readBytes(this.commandPayload!!)
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeShort(this.operationCommand)
        byteBuf.writeByte(this.commandPayloadLength)
        // The length byte comes from commandPayloadLength, not the array size, so the two must be
        // set together, and commandPayload must be non-null here.
        byteBuf.writeBytes(this.commandPayload!!)
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeShortLE(this.operationCommand)
        byteBuf.writeByte(this.commandPayloadLength)
        byteBuf.writeBytes(this.commandPayload!!)
    }
}
