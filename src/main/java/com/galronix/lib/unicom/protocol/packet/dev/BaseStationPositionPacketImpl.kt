/*
 * Reads and writes the base station position body as a fixed 51-byte sequence: station ID, three
 * status bytes, two 16-bit minute counts, three 8-byte coordinates, three 4-byte standard
 * deviations and a 32-bit error mask. All four methods walk the fields in the same order and
 * differ only in byte order, so a layout change must be made in each of them and in bodyLen.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import io.netty.buffer.ByteBuf

class BaseStationPositionPacketImpl : BaseStationPositionPacket() {
    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        // Unsigned 32-bit reads return Long, so IDs and error masks up to 4294967295 arrive
        // non-negative.
        baseStationId = byteBuf.readUnsignedInt()
        acquisitionStatus = byteBuf.readUnsignedByte().toInt()
        acquisitionType = byteBuf.readUnsignedByte().toInt()
        precisePositionServiceInUse = byteBuf.readUnsignedByte().toInt()
        elapseAcquisitionTime = byteBuf.readUnsignedShort()
        remainingAcquisitionTime = byteBuf.readUnsignedShort()
        latitude = byteBuf.readDouble()
        longitude = byteBuf.readDouble()
        altitude = byteBuf.readDouble()
        latitudeStd = byteBuf.readFloat()
        longitudeStd = byteBuf.readFloat()
        altitudeStd = byteBuf.readFloat()
        errorCode = byteBuf.readUnsignedInt()
    }

    /**
     * Single-byte fields read the same in either byte order; only the fields of two or more bytes
     * switch to the LE readers.
     */
    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        baseStationId = byteBuf.readUnsignedIntLE()
        acquisitionStatus = byteBuf.readUnsignedByte().toInt()
        acquisitionType = byteBuf.readUnsignedByte().toInt()
        precisePositionServiceInUse = byteBuf.readUnsignedByte().toInt()
        elapseAcquisitionTime = byteBuf.readUnsignedShortLE()
        remainingAcquisitionTime = byteBuf.readUnsignedShortLE()
        latitude = byteBuf.readDoubleLE()
        longitude = byteBuf.readDoubleLE()
        altitude = byteBuf.readDoubleLE()
        latitudeStd = byteBuf.readFloatLE()
        longitudeStd = byteBuf.readFloatLE()
        altitudeStd = byteBuf.readFloatLE()
        errorCode = byteBuf.readUnsignedIntLE()
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        // toInt keeps the low 32 bits, so a decoded 4294967295 becomes -1 and is written back as
        // the same four bytes FF FF FF FF.
        byteBuf.writeInt(baseStationId.toInt())
        byteBuf.writeByte(acquisitionStatus)
        byteBuf.writeByte(acquisitionType)
        byteBuf.writeByte(precisePositionServiceInUse)
        byteBuf.writeShort(elapseAcquisitionTime)
        byteBuf.writeShort(remainingAcquisitionTime)
        byteBuf.writeDouble(latitude)
        byteBuf.writeDouble(longitude)
        byteBuf.writeDouble(altitude)
        byteBuf.writeFloat(latitudeStd)
        byteBuf.writeFloat(longitudeStd)
        byteBuf.writeFloat(altitudeStd)
        byteBuf.writeInt(errorCode.toInt())
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeIntLE(baseStationId.toInt())
        byteBuf.writeByte(acquisitionStatus)
        byteBuf.writeByte(acquisitionType)
        byteBuf.writeByte(precisePositionServiceInUse)
        byteBuf.writeShortLE(elapseAcquisitionTime)
        byteBuf.writeShortLE(remainingAcquisitionTime)
        byteBuf.writeDoubleLE(latitude)
        byteBuf.writeDoubleLE(longitude)
        byteBuf.writeDoubleLE(altitude)
        byteBuf.writeFloatLE(latitudeStd)
        byteBuf.writeFloatLE(longitudeStd)
        byteBuf.writeFloatLE(altitudeStd)
        byteBuf.writeIntLE(errorCode.toInt())
    }

    /**
     * 4 + 3×1 + 2×2 + 3×8 + 3×4 + 4 = 51.
     */
    override fun bodyLen(): Int {
        return 51
    }
}
