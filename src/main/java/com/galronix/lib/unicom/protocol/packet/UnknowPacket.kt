/*
 * Carries a packet body without interpreting it. Decoding copies every remaining readable byte
 * into datas, encoding writes them back unchanged, and bodyLen reports their count. Byte order
 * makes no difference.
 */
package com.galronix.lib.unicom.protocol.packet

import com.galronix.lib.unicom.protocol.base.BasePacket

import io.netty.buffer.ByteBuf

class UnknowPacket: BasePacket() {

    var datas: ByteArray? = null

    override fun bodyLen(): Int = datas?.size ?: 0

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        // An empty body leaves datas null, so bodyLen returns 0 and encoding writes nothing.
        if(0 < byteBuf.readableBytes()) {
            datas = ByteArray(byteBuf.readableBytes())
            byteBuf.readBytes(datas)
        }
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        if(0 < byteBuf.readableBytes()) {
            datas = ByteArray(byteBuf.readableBytes())
            byteBuf.readBytes(datas)
        }
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        if(null != datas) {
            byteBuf.writeBytes(datas)
        }
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        if(null != datas) {
            byteBuf.writeBytes(datas)
        }
    }
}
