/*
 * Serializes a fixed seven-byte body: hardware version, a two-byte year and a four-byte device
 * type id. Only the multi-byte fields change order between the two paths.
 */
package com.galronix.lib.unicom.protocol.packet.app

import io.netty.buffer.ByteBuf

class ProgramDevicePacketImpl: ProgramDevicePacket() {

    /**
     * 1 + 2 + 4 bytes. writeShort keeps only the low 16 bits of year.
     */
    override fun bodyLen(): Int = 7

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        this.hardwareVersion = byteBuf.readUnsignedByte().toInt()
        this.year = byteBuf.readUnsignedShort()
        this.deviceTypeId = byteBuf.readUnsignedInt()
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        this.hardwareVersion = byteBuf.readUnsignedByte().toInt()
        this.year = byteBuf.readUnsignedShortLE()
        this.deviceTypeId = byteBuf.readUnsignedIntLE()
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(this.hardwareVersion)
        byteBuf.writeShort(this.year)
        // toInt preserves the low 32 bits, so unsigned ids read by readUnsignedInt are written
        // back unchanged.
        byteBuf.writeInt(this.deviceTypeId.toInt())
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(this.hardwareVersion)
        byteBuf.writeShortLE(this.year)
        byteBuf.writeIntLE(this.deviceTypeId.toInt())
    }
}
