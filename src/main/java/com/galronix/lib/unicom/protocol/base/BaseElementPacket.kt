/*
 * Defines how a packet's body is encoded and decoded. BasePacket handles the shared header, then
 * calls the body method for the byte order currently selected.
 */
package com.galronix.lib.unicom.protocol.base

import io.netty.buffer.ByteBuf

interface BaseElementPacket {

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun decoderBigEndianBody(byteBuf: ByteBuf)

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun decoderLittleEndianBody(byteBuf: ByteBuf)

    fun encoderBigEndianBody(byteBuf: ByteBuf)

    fun encoderLittleEndianBody(byteBuf: ByteBuf)

    fun bodyLen(): Int

}
