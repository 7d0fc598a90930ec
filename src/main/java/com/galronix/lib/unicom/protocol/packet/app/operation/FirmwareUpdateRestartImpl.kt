/*
 * Codes the 3-byte body of the firmware-update-restart command: the operation command as 2 bytes
 * in the chosen byte order, then the payload length as 1 byte.
 */
package com.galronix.lib.unicom.protocol.packet.app.operation

import io.netty.buffer.ByteBuf

/**
 * 固件更新重启实现类
 */
class FirmwareUpdateRestartImpl : FirmwareUpdateRestart() {

  override fun decoderBigEndianBody(byteBuf: ByteBuf) {
    operationCommand = byteBuf.readUnsignedShort()
    commandPayloadLength = byteBuf.readUnsignedByte().toInt()
  }

  override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
    operationCommand = byteBuf.readUnsignedShortLE()
    commandPayloadLength = byteBuf.readUnsignedByte().toInt()
  }

  override fun encoderBigEndianBody(byteBuf: ByteBuf) {
    // With the default 0xEF this writes 00 EF, and the little-endian path writes EF 00.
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
