/*
 * Serializes GPS differential data as a two-byte length followed by that many bytes. Each byte is
 * held in the IntArray as an unsigned value from 0 to 255.
 */
package com.galronix.lib.unicom.protocol.packet.app

import io.netty.buffer.ByteBuf

class GpsDifferentialPacketImpl: GpsDifferentialPacket() {

    /**
     * The length prefix takes two bytes, so 100 bytes of data give a body of 102.
     */
    override fun bodyLen(): Int = differentialDataLen() + 2

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        differentialLength = byteBuf.readUnsignedShort()
        differentialData = IntArray(differentialDataLen())

        for (i in 0 until differentialDataLen()){
            differentialData[i] = byteBuf.readUnsignedByte().toInt()
        }
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        differentialLength = byteBuf.readUnsignedShortLE()
        differentialData = IntArray(differentialDataLen())

        for (i in 0 until differentialDataLen()){
            differentialData[i] = byteBuf.readUnsignedByte().toInt()
        }
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        // differentialLength drives the loop, so differentialData needs at least that many
        // entries. writeByte keeps only the low eight bits of each value.
        byteBuf.writeShort(differentialLength)
        for (i in 0 until differentialDataLen()){
            byteBuf.writeByte(differentialData[i])
        }
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeShortLE(differentialLength)
        for (i in 0 until differentialDataLen()){
            byteBuf.writeByte(differentialData[i])
        }
    }
}
