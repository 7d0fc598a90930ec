/*
 * Builds and serializes a one-byte acknowledgement body. ackFromPacket copies the routing fields
 * from a received packet. errorCode is the only body field, and both byte orders produce the same
 * byte.
 */
package com.galronix.lib.unicom.protocol.packet

import com.galronix.lib.unicom.protocol.base.BasePacket

import io.netty.buffer.ByteBuf

class AckPacket: BasePacket() {

    var errorCode: Int = 0

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        this.errorCode = byteBuf.readUnsignedByte().toInt()
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        this.errorCode = byteBuf.readUnsignedByte().toInt()
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        // writeByte keeps only the low eight bits, so errorCode values above 255 are truncated.
        byteBuf.writeByte(this.errorCode)
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(this.errorCode)
    }

    override fun bodyLen(): Int = 1

    companion object {
        fun ackFromPacket(packet: BasePacket): AckPacket{
            return AckPacket().apply {
                deviceID = packet.deviceID
                messageNumber = packet.messageNumber
                timestamp = packet.timestamp
                // The reply type is the request's type plus one, so a request of type 16 is
                // acknowledged as 17.
                messageType = packet.messageType + 1
            }
        }
    }
}
