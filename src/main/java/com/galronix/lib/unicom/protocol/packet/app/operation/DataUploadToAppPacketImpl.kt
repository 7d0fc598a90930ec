/*
 * Codes the 13-byte body of the upload-to-app command: a 2-byte operation command, three single
 * bytes for payload length, upload type and file type, then the start and end dates as 4-byte
 * values. Only the multi-byte fields change with byte order, and 2 + 1 + 1 + 1 + 4 + 4 gives the
 * 13 that bodyLen() returns.
 */
package com.galronix.lib.unicom.protocol.packet.app.operation

import io.netty.buffer.ByteBuf

/**
 * 数据上传至APP实现类
 */
class DataUploadToAppPacketImpl : DataUploadToAppPacket() {
  override fun decoderBigEndianBody(byteBuf: ByteBuf) {
    operationCommand = byteBuf.readUnsignedShort()
    commandPayloadLength = byteBuf.readUnsignedByte().toInt()
    dataUploadType = byteBuf.readUnsignedByte().toInt()
    dataFileType = byteBuf.readUnsignedByte().toInt()
    // Both dates are read as unsigned, so each lies between 0 and 4294967295 and needs a Long.
    startDate = byteBuf.readUnsignedInt()
    endDate = byteBuf.readUnsignedInt()
  }

  override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
    operationCommand = byteBuf.readUnsignedShortLE()
    commandPayloadLength = byteBuf.readUnsignedByte().toInt()
    dataUploadType = byteBuf.readUnsignedByte().toInt()
    dataFileType = byteBuf.readUnsignedByte().toInt()
    startDate = byteBuf.readUnsignedIntLE()
    endDate = byteBuf.readUnsignedIntLE()
  }

  override fun encoderBigEndianBody(byteBuf: ByteBuf) {
    byteBuf.writeShort(operationCommand)
    byteBuf.writeByte(commandPayloadLength)
    byteBuf.writeByte(dataUploadType)
    byteBuf.writeByte(dataFileType)
    // toInt() keeps the low 32 bits, which writes any value in that range back unchanged.
    byteBuf.writeInt(startDate.toInt())
    byteBuf.writeInt(endDate.toInt())
  }

  override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
    byteBuf.writeShortLE(operationCommand)
    byteBuf.writeByte(commandPayloadLength)
    byteBuf.writeByte(dataUploadType)
    byteBuf.writeByte(dataFileType)
    byteBuf.writeIntLE(startDate.toInt())
    byteBuf.writeIntLE(endDate.toInt())
  }

  override fun bodyLen(): Int {
    return 13
  }

}
