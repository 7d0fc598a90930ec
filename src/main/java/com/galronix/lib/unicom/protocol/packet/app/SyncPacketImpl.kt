/*
 * The sync packet has an empty body: bodyLen() returns 0 and all four decode and encode methods
 * read and write nothing.
 */
package com.galronix.lib.unicom.protocol.packet.app

import io.netty.buffer.ByteBuf

/**
 * @description: 同步包文实现
 */
class SyncPacketImpl:SyncPacket(){

  override fun bodyLen(): Int {
    return 0
  }

  override fun decoderBigEndianBody(byteBuf: ByteBuf) {

  }

  override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
  }

  override fun encoderBigEndianBody(byteBuf: ByteBuf) {
  }

  override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
  }

}
