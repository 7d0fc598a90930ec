/*
 * Implements the status request with an empty body: bodyLen is zero, and the encode and decode
 * hooks leave the buffer untouched in either byte order.
 */
package com.galronix.lib.unicom.protocol.packet.app

import io.netty.buffer.ByteBuf

class DeviceStatusRequestPacketImpl: DeviceStatusRequestPacket() {

    override fun bodyLen(): Int = 0

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        // do nothing
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        // do nothing
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        // do nothing
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        // do nothing
    }
}
