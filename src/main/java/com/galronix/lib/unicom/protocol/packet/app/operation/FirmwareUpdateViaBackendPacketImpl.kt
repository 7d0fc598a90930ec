/*
 * Codes the 7-byte body of the backend firmware-update command: a 2-byte operation command, a
 * 1-byte payload length, and the firmware id as an unsigned 4-byte value, with byte order chosen
 * by the method.
 */
package com.galronix.lib.unicom.protocol.packet.app.operation

import io.netty.buffer.ByteBuf

/**
 * @description: 后台固件更新命令包文实现类
 */
class FirmwareUpdateViaBackendPacketImpl : FirmwareUpdateViaBackendPacket() {

  override fun decoderBigEndianBody(byteBuf: ByteBuf) {
    operationCommand = byteBuf.readUnsignedShort()
    // The default payload length of 4 matches the firmware id's size, but decoding stores whatever
    // byte arrives and encoding writes the field as it is set.
    commandPayloadLength = byteBuf.readUnsignedByte().toInt()
    firmwareId = byteBuf.readUnsignedInt()
  }

  override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
    operationCommand = byteBuf.readUnsignedShortLE()
    commandPayloadLength = byteBuf.readUnsignedByte().toInt()
    firmwareId = byteBuf.readUnsignedIntLE()
  }

  override fun encoderBigEndianBody(byteBuf: ByteBuf) {
    byteBuf.writeShort(operationCommand)
    byteBuf.writeByte(commandPayloadLength)
    byteBuf.writeInt(firmwareId.toInt())
  }

  override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
    byteBuf.writeShortLE(operationCommand)
    byteBuf.writeByte(commandPayloadLength)
    byteBuf.writeIntLE(firmwareId.toInt())
  }

  override fun bodyLen(): Int {
    return 7
  }
}
