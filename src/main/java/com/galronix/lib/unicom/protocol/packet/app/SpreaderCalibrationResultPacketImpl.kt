/*
 * Decodes and encodes the body of a spreader calibration result: a speed-level byte, a step-count
 * byte, then one 6-byte record per calibration step. The big- and little-endian paths differ only
 * in the byte order of each record's two 2-byte fields, duration and weight. The number of records
 * read or written comes from stepArrayLen() on both sides, and bodyLen() reports 2 plus 6 per
 * record to match.
 */
package com.galronix.lib.unicom.protocol.packet.app

import io.netty.buffer.ByteBuf

/**
 * @description: 摊铺机校准结果包文实现
 */
class SpreaderCalibrationResultPacketImpl : SpreaderCalibrationResultPacket() {

  override fun decoderBigEndianBody(byteBuf: ByteBuf) {
    speedLevel = byteBuf.readUnsignedByte().toInt()
    numOfCalibrateSteps = byteBuf.readUnsignedByte().toInt()
    // A fresh array is built on each decode, with one new element per slot, so no data from an
    // earlier decode survives.
    stepArray = Array(stepArrayLen(), { stepArrayClass().newInstance() })
    for (i in 0 until stepArrayLen()) {
      stepArray!![i].calibrateStep = byteBuf.readUnsignedByte().toInt()
      stepArray!![i].duration = byteBuf.readUnsignedShort()
      stepArray!![i].value = byteBuf.readUnsignedByte().toInt()
      stepArray!![i].weight = byteBuf.readUnsignedShort()
    }
  }

  override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
    speedLevel = byteBuf.readUnsignedByte().toInt()
    numOfCalibrateSteps = byteBuf.readUnsignedByte().toInt()
    stepArray = Array(stepArrayLen(), { stepArrayClass().newInstance() })
    for (i in 0 until stepArrayLen()) {
      stepArray!![i].calibrateStep = byteBuf.readUnsignedByte().toInt()
      stepArray!![i].duration = byteBuf.readUnsignedShortLE()
      stepArray!![i].value = byteBuf.readUnsignedByte().toInt()
      stepArray!![i].weight = byteBuf.readUnsignedShortLE()
    }
  }

  override fun encoderBigEndianBody(byteBuf: ByteBuf) {
    byteBuf.writeByte(speedLevel)
    byteBuf.writeByte(numOfCalibrateSteps)
    // stepArray must be non-null and hold at least stepArrayLen() entries here, or the !! or the
    // index throws.
    for (i in 0 until stepArrayLen()) {
      byteBuf.writeByte(stepArray!![i].calibrateStep)
      byteBuf.writeShort(stepArray!![i].duration)
      byteBuf.writeByte(stepArray!![i].value)
      byteBuf.writeShort(stepArray!![i].weight)
    }
  }

  override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
    byteBuf.writeByte(speedLevel)
    byteBuf.writeByte(numOfCalibrateSteps)
    for (i in 0 until stepArrayLen()) {
      byteBuf.writeByte(stepArray!![i].calibrateStep)
      byteBuf.writeShortLE(stepArray!![i].duration)
      byteBuf.writeByte(stepArray!![i].value)
      byteBuf.writeShortLE(stepArray!![i].weight)
    }
  }

  override fun bodyLen(): Int {
    // 速度等级和步数各1字节，每个校准步6字节
    var len = 2
    for (i in 0 until stepArrayLen()) {
      // Each record is 1 + 2 + 1 + 2 bytes, so three steps give 2 + 3 × 6 = 20 bytes.
      len += 6
    }
    return len
  }
}
