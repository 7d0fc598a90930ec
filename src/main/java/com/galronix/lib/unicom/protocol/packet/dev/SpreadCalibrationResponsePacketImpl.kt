/*
 * Reads and writes a 12-byte calibration response body: four unsigned bytes, then the minimum and
 * maximum flow rates as unsigned 32-bit integers. Only those two integers depend on byte order.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import io.netty.buffer.ByteBuf

class SpreadCalibrationResponsePacketImpl:SpreadCalibrationResponsePacket() {
    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        calibrateStep = byteBuf.readUnsignedByte().toInt()
        calibrateSpeed = byteBuf.readUnsignedByte().toInt()
        calibrateValue = byteBuf.readUnsignedByte().toInt()
        progress = byteBuf.readUnsignedByte().toInt()
        // readUnsignedInt returns a Long, so a wire value of 0xFFFFFFFF arrives as 4294967295
        // rather than -1.
        minFlowRate = byteBuf.readUnsignedInt()
        maxFlowRate = byteBuf.readUnsignedInt()
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        calibrateStep = byteBuf.readUnsignedByte().toInt()
        calibrateSpeed = byteBuf.readUnsignedByte().toInt()
        calibrateValue = byteBuf.readUnsignedByte().toInt()
        progress = byteBuf.readUnsignedByte().toInt()
        minFlowRate = byteBuf.readUnsignedIntLE()
        maxFlowRate = byteBuf.readUnsignedIntLE()
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(calibrateStep)
        byteBuf.writeByte(calibrateSpeed)
        byteBuf.writeByte(calibrateValue)
        byteBuf.writeByte(progress)
        // toInt keeps the low 32 bits, so any rate from 0 to 4294967295 writes back the same four
        // bytes it was read from.
        byteBuf.writeInt(minFlowRate.toInt())
        byteBuf.writeInt(maxFlowRate.toInt())
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(calibrateStep)
        byteBuf.writeByte(calibrateSpeed)
        byteBuf.writeByte(calibrateValue)
        byteBuf.writeByte(progress)
        byteBuf.writeIntLE(minFlowRate.toInt())
        byteBuf.writeIntLE(maxFlowRate.toInt())
    }

    /**
     * The four one-byte fields plus the two 4-byte rates.
     */
    override fun bodyLen(): Int {
        return 12
    }
}
