/*
 * Reads and writes a 5-byte body: the operation mode as one byte, then the setting as an unsigned
 * 32-bit value, which is byte-swapped only on the little-endian path.
 */
package com.galronix.lib.unicom.protocol.packet.app

import io.netty.buffer.ByteBuf

/**
 * @description: 系统设置包文实现类
 */
class SystemSettingPacketImpl : SystemSettingPacket() {
  override fun decoderBigEndianBody(byteBuf: ByteBuf) {
    operationMode = byteBuf.readUnsignedByte().toInt()
    setting = byteBuf.readUnsignedInt()
  }

  override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
    operationMode = byteBuf.readUnsignedByte().toInt()
    setting = byteBuf.readUnsignedIntLE()
  }

  override fun encoderBigEndianBody(byteBuf: ByteBuf) {
    byteBuf.writeByte(operationMode)
    // toInt() keeps the low 32 bits, so a decoded 4294967295 becomes -1 and is written back as FF
    // FF FF FF.
    byteBuf.writeInt(setting.toInt())
  }

  override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
    byteBuf.writeByte(operationMode)
    byteBuf.writeIntLE(setting.toInt())
  }

  override fun bodyLen(): Int {
    return 5
  }
}
