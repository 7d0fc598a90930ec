/*
 * Encodes and decodes the 37-byte body of a device position packet in either byte order, as
 * overrides of the BasePacket body hooks. All four codec methods walk the same eleven fields in
 * the same order: three unsigned bytes, latitude and longitude as 8-byte doubles, three 4-byte
 * floats, two more unsigned bytes and a final float. Only the multi-byte values change with byte
 * order, while single bytes are read and written the same way in both.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import io.netty.buffer.ByteBuf

class DevicePositionPacketImpl : DevicePositionPacket() {

    /**
     * Each unsigned byte becomes an Int in 0..255, and this read order must match the write order
     * in both encoders or every later field shifts.
     */
    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        devPositionType = byteBuf.readUnsignedByte().toInt()
        devState = byteBuf.readUnsignedByte().toInt()
        positionAccuracyLevel = byteBuf.readUnsignedByte().toInt()
        latitude = byteBuf.readDouble()
        longitude = byteBuf.readDouble()
        altitude = byteBuf.readFloat()
        horizontalStd = byteBuf.readFloat()
        verticalStd = byteBuf.readFloat()
        gpsPosType = byteBuf.readUnsignedByte().toInt()
        gpsNumSat = byteBuf.readUnsignedByte().toInt()
        gpsDiffAge = byteBuf.readFloat()
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        devPositionType = byteBuf.readUnsignedByte().toInt()
        devState = byteBuf.readUnsignedByte().toInt()
        positionAccuracyLevel = byteBuf.readUnsignedByte().toInt()
        latitude = byteBuf.readDoubleLE()
        longitude = byteBuf.readDoubleLE()
        altitude = byteBuf.readFloatLE()
        horizontalStd = byteBuf.readFloatLE()
        verticalStd = byteBuf.readFloatLE()
        gpsPosType = byteBuf.readUnsignedByte().toInt()
        gpsNumSat = byteBuf.readUnsignedByte().toInt()
        gpsDiffAge = byteBuf.readFloatLE()
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        // writeByte keeps only the low 8 bits, so only values in 0..255 survive a round trip
        // through the decoders.
        byteBuf.writeByte(devPositionType)
        byteBuf.writeByte(devState)
        byteBuf.writeByte(positionAccuracyLevel)
        byteBuf.writeDouble(latitude)
        byteBuf.writeDouble(longitude)
        byteBuf.writeFloat(altitude)
        byteBuf.writeFloat(horizontalStd)
        byteBuf.writeFloat(verticalStd)
        byteBuf.writeByte(gpsPosType)
        byteBuf.writeByte(gpsNumSat)
        byteBuf.writeFloat(gpsDiffAge)
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(devPositionType)
        byteBuf.writeByte(devState)
        byteBuf.writeByte(positionAccuracyLevel)
        byteBuf.writeDoubleLE(latitude)
        byteBuf.writeDoubleLE(longitude)
        byteBuf.writeFloatLE(altitude)
        byteBuf.writeFloatLE(horizontalStd)
        byteBuf.writeFloatLE(verticalStd)
        byteBuf.writeByte(gpsPosType)
        byteBuf.writeByte(gpsNumSat)
        byteBuf.writeFloatLE(gpsDiffAge)
    }

    override fun bodyLen(): Int {
        // 3 + 16 + 12 + 2 + 4 = 37 bytes, one term per group of fields in write order.
        return 3 * 1 + 2 * 8 + 3 * 4 + 2 * 1 + 1 * 4
    }
}
