/*
 * Serialises a list of per-module network status records behind a one-byte module count. Each
 * record is module type, status, 4 IP bytes, SSID length and password length, followed by the SSID
 * and password text in GBK, so both lengths come before either string. Decoders rebuild the array
 * from the count, and encoders walk numberOfModules entries of the existing array. Byte order
 * changes nothing, because every number is one byte.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import io.netty.buffer.ByteBuf
import java.nio.charset.Charset

class NetworkStatusPacket_v2Impl : NetworkStatusPacket_v2() {
    override fun bodyLen(): Int {
        var len = 1
        for (i in 0 until netWorkStatusListLen()) {
            // Each record costs 8 fixed bytes plus its two string lengths. For two modules with
            // SSID/password sizes of 5/8 and 3/0 bytes, the total is 1 + (8 + 13) + (8 + 3) = 33.
            len += 1 + 1 + netWorkStatusList!![i].ipAddressLen() + 1 + 1 + netWorkStatusList!![i].ssidLen() + netWorkStatusList!![i].pwdLen()
        }
        return len
    }

    override fun decoderBigEndianBody(byteBuf: ByteBuf) {
        numberOfModules = byteBuf.readUnsignedByte().toInt()
        // The array is sized from the count just read and filled with new NetWorkStatusItem
        // objects built through the no-argument constructor. A count of 0 yields an empty array,
        // and nothing more is read.
        netWorkStatusList = Array(netWorkStatusListLen()) { netWorkStatusListClass().newInstance() }
        for (i in 0 until netWorkStatusListLen()) {
            netWorkStatusList!![i].moduleType = byteBuf.readUnsignedByte().toInt()
            netWorkStatusList!![i].networkStatus = byteBuf.readUnsignedByte().toInt()
            netWorkStatusList!![i].ipAddress = ByteArray(netWorkStatusList!![i].ipAddressLen())
            byteBuf.readBytes(netWorkStatusList!![i].ipAddress)
            netWorkStatusList!![i].ssidLength = byteBuf.readUnsignedByte().toInt()
            netWorkStatusList!![i].pwdLength = byteBuf.readUnsignedByte().toInt()

            // Both lengths were read before either string, so the SSID is read first with its own
            // length, and the ssid setter then recomputes ssidLength from the decoded text.
            netWorkStatusList!![i].ssid = byteBuf.readCharSequence(netWorkStatusList!![i].ssidLen(), Charset.forName("GBK")).toString()
            netWorkStatusList!![i].pwd = byteBuf.readCharSequence(netWorkStatusList!![i].pwdLen(), Charset.forName("GBK")).toString()
        }
    }

    override fun decoderLittleEndianBody(byteBuf: ByteBuf) {
        numberOfModules = byteBuf.readUnsignedByte().toInt()
        netWorkStatusList = Array(netWorkStatusListLen()) { netWorkStatusListClass().newInstance() }
        for (i in 0 until netWorkStatusListLen()) {
            netWorkStatusList!![i].moduleType = byteBuf.readUnsignedByte().toInt()
            netWorkStatusList!![i].networkStatus = byteBuf.readUnsignedByte().toInt()
            netWorkStatusList!![i].ipAddress = ByteArray(netWorkStatusList!![i].ipAddressLen())
            byteBuf.readBytes(netWorkStatusList!![i].ipAddress)
            netWorkStatusList!![i].ssidLength = byteBuf.readUnsignedByte().toInt()
            netWorkStatusList!![i].pwdLength = byteBuf.readUnsignedByte().toInt()

            netWorkStatusList!![i].ssid = byteBuf.readCharSequence(netWorkStatusList!![i].ssidLen(), Charset.forName("GBK")).toString()
            netWorkStatusList!![i].pwd = byteBuf.readCharSequence(netWorkStatusList!![i].pwdLen(), Charset.forName("GBK")).toString()
        }
    }

    override fun encoderBigEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(numberOfModules)
        // The loop runs on numberOfModules, so netWorkStatusList must be non-null and hold at
        // least that many items, or the !! or the index throws. With a count of 0, only the count
        // byte is written.
        for (i in 0 until netWorkStatusListLen()) {
            byteBuf.writeByte(netWorkStatusList!![i].moduleType)
            byteBuf.writeByte(netWorkStatusList!![i].networkStatus)
            byteBuf.writeBytes(netWorkStatusList!![i].ipAddress)
            byteBuf.writeByte(netWorkStatusList!![i].ssidLength)
            // These lengths are whatever each item holds, and assigning ssid or pwd on an item
            // resets them through ByteBufConverter.byteLength.
            byteBuf.writeByte(netWorkStatusList!![i].pwdLength)

            byteBuf.writeCharSequence(netWorkStatusList!![i].ssid ?: "", Charset.forName("GBK"))
            byteBuf.writeCharSequence(netWorkStatusList!![i].pwd ?: "", Charset.forName("GBK"))
        }
    }

    override fun encoderLittleEndianBody(byteBuf: ByteBuf) {
        byteBuf.writeByte(numberOfModules)
        for (i in 0 until netWorkStatusListLen()) {
            byteBuf.writeByte(netWorkStatusList!![i].moduleType)
            byteBuf.writeByte(netWorkStatusList!![i].networkStatus)
            byteBuf.writeBytes(netWorkStatusList!![i].ipAddress)
            byteBuf.writeByte(netWorkStatusList!![i].ssidLength)
            byteBuf.writeByte(netWorkStatusList!![i].pwdLength)

            byteBuf.writeCharSequence(netWorkStatusList!![i].ssid ?: "", Charset.forName("GBK"))
            byteBuf.writeCharSequence(netWorkStatusList!![i].pwd ?: "", Charset.forName("GBK"))
        }
    }
}
