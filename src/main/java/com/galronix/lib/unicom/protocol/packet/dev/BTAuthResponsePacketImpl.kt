/*
 * Reads and writes an authentication response body: one result byte, a two-byte error code, one
 * size byte, then that many encrypted bytes. bodyLen counts from encryptedMsgSize, so a size of 16
 * gives 4 + 16 = 20.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import io.netty.buffer.ByteBuf

class BTAuthResponsePacketImpl : BTAuthResponsePacket() {
    override fun bodyLen(): Int {
        return 4 + this.encryptedMsgLen()
    }

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        this.authResult = byteBuf.readUnsignedByte().toInt()
        this.errorCode = byteBuf.readUnsignedShort()
        this.encryptedMsgSize = byteBuf.readUnsignedByte().toInt()
        // The array is sized from the byte just read, then filled. Netty's readBytes throws
        // IndexOutOfBoundsException when fewer bytes remain.
        this.encryptedMsg = ByteArray(this.encryptedMsgLen())
        byteBuf.readBytes(this.encryptedMsg)
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        this.authResult = byteBuf.readUnsignedByte().toInt()
        this.errorCode = byteBuf.readUnsignedShortLE()
        this.encryptedMsgSize = byteBuf.readUnsignedByte().toInt()
        this.encryptedMsg = ByteArray(this.encryptedMsgLen())
        byteBuf.readBytes(this.encryptedMsg)
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(authResult)
        byteBuf.writeShort(errorCode)
        // The size byte and the array are written separately, so encryptedMsgSize must equal
        // encryptedMsg.size for bodyLen and the decoder to agree.
        byteBuf.writeByte(this.encryptedMsgSize)
        byteBuf.writeBytes(this.encryptedMsg)
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(authResult)
        byteBuf.writeShortLE(errorCode)
        byteBuf.writeByte(this.encryptedMsgSize)
        byteBuf.writeBytes(this.encryptedMsg)

    }
}
