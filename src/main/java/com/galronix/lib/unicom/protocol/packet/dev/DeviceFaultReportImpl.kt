/*
 * Encodes the fault report as a count byte followed by count × 2 raw bytes; there are no
 * multi-byte fields, so both byte orders give identical output.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import io.netty.buffer.ByteBuf

class DeviceFaultReportImpl : DeviceFaultReport() {
    override fun bodyLen(): Int {
        return 1 + faultCodesLen()
    }

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        numerOfFaultCode = byteBuf.readUnsignedByte().toInt()
        // The count is read first because faultCodesLen sizes the array from it.
        faultCodes = ByteArray(faultCodesLen())
        byteBuf.readBytes(faultCodes!!)
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        numerOfFaultCode = byteBuf.readUnsignedByte().toInt()
        faultCodes = ByteArray(faultCodesLen())
        byteBuf.readBytes(faultCodes!!)
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(numerOfFaultCode)
        byteBuf.writeBytes(faultCodes!!)
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(numerOfFaultCode)
        byteBuf.writeBytes(faultCodes!!)
    }
}
