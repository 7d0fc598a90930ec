/*
 * Converts a base station acquisition status body to and from 46 bytes in a fixed field order. The
 * order is: station ID, mode, time left, reference source, satellite count, position type, then
 * latitude, longitude and altitude as doubles, then their standard deviations as floats. Each byte
 * order's decoder and encoder walk the same sequence. A field added to one method has to be added
 * to all four and to bodyLen.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import io.netty.buffer.ByteBuf

class BaseStationAcquisitionStatusNoAckPacketImpl : BaseStationAcquisitionStatusNoAckPacket() {

    /**
     * The integer fields take 4 + 1 + 2 + 1 + 1 + 1, the doubles 3 × 8, and the floats 3 × 4: 10 +
     * 24 + 12 = 46.
     */
    override fun bodyLen(): Int {
        return 46
    }


    override fun decoderBigEndianBody(byteBuf: ByteBuf) {

        // The unsigned 32-bit read is widened to Long so IDs above Int.MAX_VALUE stay positive,
        // giving a range of 0..4294967295.
        this.baseStationId = byteBuf.readUnsignedInt()

        this.acquisitionMode = byteBuf.readUnsignedByte().toInt()

        this.estimatedAcqTimeLeft = byteBuf.readUnsignedShort()

        this.externalPrecisePositionServiceInUse = byteBuf.readUnsignedByte().toInt()

        this.numberOfSatellites = byteBuf.readUnsignedByte().toInt()

        this.GpsPositionType = byteBuf.readUnsignedByte().toInt()

        this.latitude = byteBuf.readDouble()

        this.longitude = byteBuf.readDouble()

        this.altitude = byteBuf.readDouble()

        this.latitudeStd = byteBuf.readFloat()

        this.longitudeStd = byteBuf.readFloat()

        this.altitudeStd = byteBuf.readFloat()
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {

        this.baseStationId = byteBuf.readUnsignedIntLE()

        // Single-byte fields have no byte order, so the little-endian path reads them the same way
        // as the big-endian one.
        this.acquisitionMode = byteBuf.readUnsignedByte().toInt()

        this.estimatedAcqTimeLeft = byteBuf.readUnsignedShortLE()

        this.externalPrecisePositionServiceInUse = byteBuf.readUnsignedByte().toInt()

        this.numberOfSatellites = byteBuf.readUnsignedByte().toInt()

        this.GpsPositionType = byteBuf.readUnsignedByte().toInt()

        this.latitude = byteBuf.readDoubleLE()

        this.longitude = byteBuf.readDoubleLE()

        this.altitude = byteBuf.readDoubleLE()

        this.latitudeStd = byteBuf.readFloatLE()

        this.longitudeStd = byteBuf.readFloatLE()

        this.altitudeStd = byteBuf.readFloatLE()
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {

        // toInt keeps the low 32 bits, so an ID of 4294967295 is written as 0xFFFFFFFF and decodes
        // back to the same Long.
        byteBuf.writeInt(this.baseStationId.toInt())

        byteBuf.writeByte(this.acquisitionMode)

        byteBuf.writeShort(this.estimatedAcqTimeLeft)

        byteBuf.writeByte(this.externalPrecisePositionServiceInUse)

        byteBuf.writeByte(this.numberOfSatellites)

        byteBuf.writeByte(this.GpsPositionType)

        byteBuf.writeDouble(this.latitude)

        byteBuf.writeDouble(this.longitude)

        byteBuf.writeDouble(this.altitude)

        byteBuf.writeFloat(this.latitudeStd)

        byteBuf.writeFloat(this.longitudeStd)

        byteBuf.writeFloat(this.altitudeStd)

    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {

        byteBuf.writeIntLE(this.baseStationId.toInt())

        byteBuf.writeByte(this.acquisitionMode)

        byteBuf.writeShortLE(this.estimatedAcqTimeLeft)

        byteBuf.writeByte(this.externalPrecisePositionServiceInUse)

        byteBuf.writeByte(this.numberOfSatellites)

        byteBuf.writeByte(this.GpsPositionType)

        byteBuf.writeDoubleLE(this.latitude)

        byteBuf.writeDoubleLE(this.longitude)

        byteBuf.writeDoubleLE(this.altitude)

        byteBuf.writeFloatLE(this.latitudeStd)

        byteBuf.writeFloatLE(this.longitudeStd)

        byteBuf.writeFloatLE(this.altitudeStd)
    }
}
