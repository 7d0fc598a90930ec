/*
 * Serializes a pairing request as a method byte, a size byte and that many encrypted bytes. Both
 * byte orders give identical output because no field is wider than one byte.
 */
package com.galronix.lib.unicom.protocol.packet.app

import io.netty.buffer.ByteBuf

class PairRequestPacketImpl: PairRequestPacket() {

    /**
     * The message follows two header bytes, so a 32-byte message gives 34. The size byte caps the
     * message at 255 bytes.
     */
    override fun bodyLen(): Int = encryptedMsgLen() + 2

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        this.encryptionMethod = byteBuf.readUnsignedByte().toInt()
        this.encryptedMsgSize = byteBuf.readUnsignedByte().toInt()
        this.encryptedMsg = ByteArray(encryptedMsgLen())
        byteBuf.readBytes(this.encryptedMsg)
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        this.encryptionMethod = byteBuf.readUnsignedByte().toInt()
        this.encryptedMsgSize = byteBuf.readUnsignedByte().toInt()
        this.encryptedMsg = ByteArray(encryptedMsgLen())
        byteBuf.readBytes(this.encryptedMsg)
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(this.encryptionMethod)
        byteBuf.writeByte(this.encryptedMsgSize)
        // The whole array is written whatever encryptedMsgSize says, so the two must agree for
        // bodyLen and the size byte to match the output.
        byteBuf.writeBytes(this.encryptedMsg)
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(this.encryptionMethod)
        byteBuf.writeByte(this.encryptedMsgSize)
        byteBuf.writeBytes(this.encryptedMsg)
    }
}
