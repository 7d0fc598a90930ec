/*
 * Encodes and decodes a variable-length FTP server body: four one-byte lengths followed by the
 * username, password, firmware path and data path as GBK bytes of those lengths. Decoding reads
 * all four lengths before any string, because each readCharSequence call needs its byte count.
 * Assigning the strings goes through the base class setters, which recompute each length with
 * ByteBufConverter.byteLength.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import io.netty.buffer.ByteBuf

import java.nio.charset.Charset

class FTPInfoStatusPacketImpl : FTPInfoStatusPacket() {

    override fun bodyLen(): Int {
        // The 4 counts the length bytes, so lengths of 5, 8, 10 and 6 give a body of 33 bytes.
        return userNameLen() + 4 + passwordLen() + firmwarePathLen() + dataPathLen()
    }

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        // Each length is one unsigned byte, so a string in this body is at most 255 bytes long.
        userNameLength=byteBuf.readUnsignedByte().toInt()
        passwordLength=byteBuf.readUnsignedByte().toInt()
        firmwarePathLength=byteBuf.readUnsignedByte().toInt()
        dataPathLength=byteBuf.readUnsignedByte().toInt()

        userName= byteBuf.readCharSequence(userNameLen(), Charset.forName("GBK")).toString()
        password= byteBuf.readCharSequence(passwordLen(), Charset.forName("GBK")).toString()
        firmwarePath= byteBuf.readCharSequence(firmwarePathLen(), Charset.forName("GBK")).toString()
        dataPath= byteBuf.readCharSequence(dataPathLen(), Charset.forName("GBK")).toString()

    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        userNameLength=byteBuf.readUnsignedByte().toInt()
        passwordLength=byteBuf.readUnsignedByte().toInt()
        firmwarePathLength=byteBuf.readUnsignedByte().toInt()
        dataPathLength=byteBuf.readUnsignedByte().toInt()

        userName= byteBuf.readCharSequence(userNameLen(), Charset.forName("GBK")).toString()
        password= byteBuf.readCharSequence(passwordLen(), Charset.forName("GBK")).toString()
        firmwarePath= byteBuf.readCharSequence(firmwarePathLen(), Charset.forName("GBK")).toString()
        dataPath= byteBuf.readCharSequence(dataPathLen(), Charset.forName("GBK")).toString()
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        // These length bytes come from the fields set by the string setters, and they describe the
        // frame correctly only while ByteBufConverter.byteLength agrees with the GBK byte count
        // written below.
        byteBuf.writeByte(userNameLength)
        byteBuf.writeByte(passwordLength)
        byteBuf.writeByte(firmwarePathLength)
        byteBuf.writeByte(dataPathLength)

        byteBuf.writeCharSequence(userName,Charset.forName("GBK"))
        byteBuf.writeCharSequence(password,Charset.forName("GBK"))
        byteBuf.writeCharSequence(firmwarePath,Charset.forName("GBK"))
        byteBuf.writeCharSequence(dataPath,Charset.forName("GBK"))
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(userNameLength)
        byteBuf.writeByte(passwordLength)
        byteBuf.writeByte(firmwarePathLength)
        byteBuf.writeByte(dataPathLength)

        byteBuf.writeCharSequence(userName,Charset.forName("GBK"))
        byteBuf.writeCharSequence(password,Charset.forName("GBK"))
        byteBuf.writeCharSequence(firmwarePath,Charset.forName("GBK"))
        byteBuf.writeCharSequence(dataPath,Charset.forName("GBK"))
    }
}
