/*
 * Converts a base station operation status body to and from 44 bytes. The order is: station ID, a
 * three-byte version, position as three doubles, then operation status, two countdowns, battery
 * voltage and temperature. All four methods must keep this field order and these widths for
 * bodyLen to match.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import io.netty.buffer.ByteBuf

class BaseStationOperationStatusNoAckPacketImpl : BaseStationOperationStatusNoAckPacket() {
    /**
     * The station part is 4 + 3 + 3 × 8 = 31 and the status part is 4 + 2 + 2 + 4 + 1 = 13, for 44
     * in all.
     */
    override fun bodyLen(): Int {
        return 44
    }

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {

        this.baseStationId = byteBuf.readUnsignedInt()

        // This is a 24-bit unsigned medium with a range of 0..16777215. writeMedium writes back
        // only the low 24 bits.
        this.version = byteBuf.readUnsignedMedium()

        this.latitude = byteBuf.readDouble()

        this.longitude = byteBuf.readDouble()

        this.altitude = byteBuf.readDouble()

        // This is read as unsigned 32-bit into a Long. The encoder's toInt keeps the low 32 bits,
        // so the value round-trips.
        this.operationStatus = byteBuf.readUnsignedInt()

        this.timeToShutDown = byteBuf.readUnsignedShort()

        this.timeToLowPowerWarning = byteBuf.readUnsignedShort()

        this.mainBatteryVoltage = byteBuf.readFloat()

        this.temperature = byteBuf.readUnsignedByte().toInt()
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {

        this.baseStationId = byteBuf.readUnsignedIntLE()

        this.version = byteBuf.readUnsignedMediumLE()

        this.latitude = byteBuf.readDoubleLE()

        this.longitude = byteBuf.readDoubleLE()

        this.altitude = byteBuf.readDoubleLE()

        this.operationStatus = byteBuf.readUnsignedIntLE()

        this.timeToShutDown = byteBuf.readUnsignedShortLE()

        this.timeToLowPowerWarning = byteBuf.readUnsignedShortLE()

        this.mainBatteryVoltage = byteBuf.readFloatLE()

        // This is read unsigned, so decoded temperatures fall in 0..255. writeByte stores only the
        // low 8 bits.
        this.temperature = byteBuf.readUnsignedByte().toInt()

    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {

        byteBuf.writeInt(this.baseStationId.toInt())

        byteBuf.writeMedium(this.version)

        byteBuf.writeDouble(this.latitude)

        byteBuf.writeDouble(this.longitude)

        byteBuf.writeDouble(this.altitude)

        byteBuf.writeInt(this.operationStatus.toInt())

        byteBuf.writeShort(this.timeToShutDown)

        byteBuf.writeShort(this.timeToLowPowerWarning)

        byteBuf.writeFloat(this.mainBatteryVoltage)

        byteBuf.writeByte(this.temperature)

    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {

        byteBuf.writeIntLE(this.baseStationId.toInt())

        byteBuf.writeMediumLE(this.version)

        byteBuf.writeDoubleLE(this.latitude)

        byteBuf.writeDoubleLE(this.longitude)

        byteBuf.writeDoubleLE(this.altitude)

        byteBuf.writeIntLE(this.operationStatus.toInt())

        byteBuf.writeShortLE(this.timeToShutDown)

        byteBuf.writeShortLE(this.timeToLowPowerWarning)

        byteBuf.writeFloatLE(this.mainBatteryVoltage)

        byteBuf.writeByte(this.temperature)
    }


}
