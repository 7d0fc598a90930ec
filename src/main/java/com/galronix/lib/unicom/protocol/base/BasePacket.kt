/*
 * Reads and writes the header that every packet shares, then passes the rest of the buffer to the
 * subclass's body methods from BaseElementPacket. decoder and encoder read
 * UnicomProtocol.ENDIAN_TYPE on every call and pick the big- or little-endian path, so that
 * setting must be in place before packets are handled. Both paths use a fixed order: deviceID and
 * timestamp as 4-byte unsigned values, then messageType and messageNumber as single bytes, then
 * the body. Decoding fills these four fields on the same instance.
 */
package com.galronix.lib.unicom.protocol.base

import com.galronix.lib.unicom.protocol.UnicomProtocol
import io.netty.buffer.ByteBuf

abstract class BasePacket : BaseElementPacket {

    var deviceID: Long = 0
    var timestamp: Long = 0
    var messageType: Int = 0
    var messageNumber: Int = 0

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun decoder(byteBuf: ByteBuf) {
        // Any ENDIAN_TYPE other than 0 or 1 reads nothing and leaves the fields unchanged.
        when (UnicomProtocol.ENDIAN_TYPE) {
            UnicomProtocol.BIG_ENDIAN -> decoderBigEndian(byteBuf)
            UnicomProtocol.LITTLE_ENDIAN -> decoderLittleEndian(byteBuf)
            else -> {
            }
        }
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun decoderBigEndian(byteBuf: ByteBuf) {
        // readUnsignedInt returns a Long, so values up to 4294967295 fit without turning negative.
        deviceID = byteBuf.readUnsignedInt()
        timestamp = byteBuf.readUnsignedInt()
        messageType = byteBuf.readUnsignedByte().toInt()
        messageNumber = byteBuf.readUnsignedByte().toInt()
        decoderBigEndianBody(byteBuf)
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun decoderLittleEndian(byteBuf: ByteBuf) {
        deviceID = byteBuf.readUnsignedIntLE()
        timestamp = byteBuf.readUnsignedIntLE()
        // Single bytes read the same in either byte order, so only the 4-byte fields change
        // between the two paths.
        messageType = byteBuf.readUnsignedByte().toInt()
        messageNumber = byteBuf.readUnsignedByte().toInt()
        decoderLittleEndianBody(byteBuf)
    }

    fun encoder(byteBuf: ByteBuf) {
        when (UnicomProtocol.ENDIAN_TYPE) {
            UnicomProtocol.BIG_ENDIAN -> encoderBigEndian(byteBuf)
            UnicomProtocol.LITTLE_ENDIAN -> encoderLittleEndian(byteBuf)
            else -> {
            }
        }
    }

    fun encoderBigEndian(byteBuf: ByteBuf) {
        // toInt keeps the low 32 bits, so a deviceID of 4294967295 is written back as the same
        // four 0xFF bytes.
        byteBuf.writeInt(deviceID.toInt())
        byteBuf.writeInt(timestamp.toInt())
        byteBuf.writeByte(messageType)
        byteBuf.writeByte(messageNumber)
        encoderBigEndianBody(byteBuf)
    }

    fun encoderLittleEndian(byteBuf: ByteBuf) {
        byteBuf.writeIntLE(deviceID.toInt())
        byteBuf.writeIntLE(timestamp.toInt())
        byteBuf.writeByte(messageType)
        byteBuf.writeByte(messageNumber)
        encoderLittleEndianBody(byteBuf)
    }

    fun headLen(): Int {
        return 12
    }

}
