/*
 * Serialises a network status body in the order status byte, 4 IP bytes, SSID length, SSID,
 * password length, password, with both strings in GBK. Both byte orders give the same bytes,
 * because every number here is a single byte.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import io.netty.buffer.ByteBuf
import java.nio.charset.Charset

class NetworkStatusPacketImpl : NetworkStatusPacket() {
    override fun bodyLen(): Int {
        // For example, a 6-byte SSID and an 8-byte password give 4 + 1 + 1 + 6 + 1 + 8 = 21, and
        // ipAddress must hold exactly 4 bytes for this to match what the encoders write.
        return ipAddressLen() + 1 + 1 + ssidLen() + 1 + pwdLen()
    }

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        networkStatus = byteBuf.readUnsignedByte().toInt()
        ipAddress = ByteArray(ipAddressLen())
        byteBuf.readBytes(ipAddress)
        ssidLength = byteBuf.readUnsignedByte().toInt()
        // The length byte read just before bounds the GBK read, and assigning ssid then recomputes
        // ssidLength from the decoded text through the setter.
        ssid = byteBuf.readCharSequence(ssidLen(), Charset.forName("GBK")).toString()
        pwdLength = byteBuf.readUnsignedByte().toInt()
        pwd = byteBuf.readCharSequence(pwdLen(), Charset.forName("GBK")).toString()
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        networkStatus = byteBuf.readUnsignedByte().toInt()
        ipAddress = ByteArray(ipAddressLen())
        byteBuf.readBytes(ipAddress)
        ssidLength = byteBuf.readUnsignedByte().toInt()
        ssid = byteBuf.readCharSequence(ssidLen(), Charset.forName("GBK")).toString()
        pwdLength = byteBuf.readUnsignedByte().toInt()
        pwd = byteBuf.readCharSequence(pwdLen(), Charset.forName("GBK")).toString()
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(networkStatus)
        byteBuf.writeBytes(ipAddress)
        byteBuf.writeByte(ssidLength)
        byteBuf.writeCharSequence(ssid ?: "", Charset.forName("GBK"))
        byteBuf.writeByte(pwdLength)
        byteBuf.writeCharSequence(pwd ?: "", Charset.forName("GBK"))
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(networkStatus)
        byteBuf.writeBytes(ipAddress)
        byteBuf.writeByte(ssidLength)
        byteBuf.writeCharSequence(ssid ?: "", Charset.forName("GBK"))
        byteBuf.writeByte(pwdLength)
        byteBuf.writeCharSequence(pwd ?: "", Charset.forName("GBK"))
    }
}
