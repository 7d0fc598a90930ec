/*
 * Reads and writes the device position body as a fixed 37-byte sequence: type, state and accuracy
 * bytes, latitude and longitude as doubles, altitude and two standard deviations as floats,
 * differential type and satellite count bytes, then the differential age float. The four methods
 * list the fields in the same order and differ only in byte order.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import io.netty.buffer.ByteBuf

class DevicePositionNoAckPacketImpl : DevicePositionNoAckPacket() {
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

    /**
     * Byte fields read the same in either order; only the doubles and floats use the LE readers.
     */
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

    /**
     * writeByte keeps only the low 8 bits, so an Int field above 255 loses its high bits, e.g. 300
     * is written as 44.
     */
    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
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

    /**
     * 3×1 + 2×8 + 3×4 + 2×1 + 4 = 37.
     */
    override fun bodyLen(): Int {
        return 37
    }
}
