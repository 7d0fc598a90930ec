/*
 * Codes the 3-byte body of the data-upload-complete command: a 2-byte operation command in the
 * byte order the method names, then a 1-byte payload length.
 */
package com.galronix.lib.unicom.protocol.packet.app.operation

import io.netty.buffer.ByteBuf

/**
 * 数据上传完成
 */
class DataUploadCompletePacketImpl : DataUploadCompletePacket() {

  override fun decoderBigEndianBody(byteBuf: ByteBuf) {
    // The default 0xF2 is replaced by the wire value; when encoded, 0xF2 goes out as 00 F2 here
    // and as F2 00 on the little-endian path.
    operationCommand = byteBuf.readUnsignedShort()
    commandPayloadLength = byteBuf.readUnsignedByte().toInt()
  }

  override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
    operationCommand = byteBuf.readUnsignedShortLE()
    commandPayloadLength = byteBuf.readUnsignedByte().toInt()
  }

  override fun encoderBigEndianBody(byteBuf: ByteBuf) {
    byteBuf.writeShort(operationCommand)
    byteBuf.writeByte(commandPayloadLength)
  }

  override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
    byteBuf.writeShortLE(operationCommand)
    byteBuf.writeByte(commandPayloadLength)
  }

  override fun bodyLen(): Int {
    return 3
  }

}
