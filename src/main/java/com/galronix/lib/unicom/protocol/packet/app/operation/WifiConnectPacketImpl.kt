/*
 * Serializes a Wi-Fi connect body in this order: command code, payload length, SSID length,
 * password length, then the SSID and password as GBK bytes. The length bytes come before the
 * strings because each string read takes its size from them.
 */
package com.galronix.lib.unicom.protocol.packet.app.operation

import io.netty.buffer.ByteBuf

import java.nio.charset.Charset

class WifiConnectPacketImpl : WifiConnectPacket() {
    /**
     * Two command bytes plus three length bytes, then the strings: a 4-byte SSID and an 8-byte
     * password give 5 + 4 + 8 = 17.
     */
    override fun bodyLen(): Int {
        return 5 + this.ssidLen() + this.passwordLen()
    }

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        operationCommand = byteBuf.readUnsignedShort()
        commandPayloadLength = byteBuf.readUnsignedByte().toInt()
        wifiSSIDLength = byteBuf.readUnsignedByte().toInt()
        wifiPasswordLength = byteBuf.readUnsignedByte().toInt()
        // ssidLen() is evaluated before the assignment, so it uses the decoded length. The ssid
        // setter then recomputes wifiSSIDLength and replaces the decoded commandPayloadLength with
        // its own sum.
        ssid = byteBuf.readCharSequence(this.ssidLen(), Charset.forName("GBK")).toString()
        password = byteBuf.readCharSequence(this.passwordLen(), Charset.forName("GBK")).toString()
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        operationCommand = byteBuf.readUnsignedShortLE()
        commandPayloadLength = byteBuf.readUnsignedByte().toInt()
        wifiSSIDLength = byteBuf.readUnsignedByte().toInt()
        wifiPasswordLength = byteBuf.readUnsignedByte().toInt()
        ssid = byteBuf.readCharSequence(this.ssidLen(), Charset.forName("GBK")).toString()
        password = byteBuf.readCharSequence(this.passwordLen(), Charset.forName("GBK")).toString()

    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeShort(operationCommand)
        byteBuf.writeByte(commandPayloadLength)
        // Each length is written as one byte holding its low 8 bits, so each string must stay
        // under 256 bytes. A null string writes no bytes.
        byteBuf.writeByte(wifiSSIDLength)
        byteBuf.writeByte(wifiPasswordLength)
        byteBuf.writeCharSequence(ssid ?: "", Charset.forName("GBK"))
        byteBuf.writeCharSequence(password ?: "", Charset.forName("GBK"))
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeShortLE(operationCommand)
        byteBuf.writeByte(commandPayloadLength)
        byteBuf.writeByte(wifiSSIDLength)
        byteBuf.writeByte(wifiPasswordLength)
        byteBuf.writeCharSequence(ssid ?: "", Charset.forName("GBK"))
        byteBuf.writeCharSequence(password ?: "", Charset.forName("GBK"))
    }
}
