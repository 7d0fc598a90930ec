/*
 * Reads and writes a fixed 6-byte body made of a command byte, a 4-byte modem group id and a
 * response byte. Only the group id changes with byte order.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import io.netty.buffer.ByteBuf

class LocalModeCommandResponsePacketImpl : LocalModeCommandResponsePacket() {

    override fun bodyLen(): Int {
        return 6
    }

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        command = byteBuf.readUnsignedByte().toInt()
        modemGroupId = byteBuf.readUnsignedInt()
        commandResp = byteBuf.readUnsignedByte().toInt()
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        command = byteBuf.readUnsignedByte().toInt()
        modemGroupId = byteBuf.readUnsignedIntLE()
        commandResp = byteBuf.readUnsignedByte().toInt()
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(command)
        // toInt keeps the low 32 bits, so a decoded value up to 4294967295 writes back as the same
        // four bytes.
        byteBuf.writeInt(modemGroupId.toInt())
        byteBuf.writeByte(commandResp)
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(command)
        byteBuf.writeIntLE(modemGroupId.toInt())
        byteBuf.writeByte(commandResp)
    }

}
