/*
 * Round-trips Unicom protocol packets through Netty ByteBufs. PacketMatchs parses device setting,
 * acknowledgement and unknown packets, and the test also encodes a sync header and a Wi-Fi connect
 * body. Every parsed packet starts with the header built by header: a four-byte device id and a
 * four-byte timestamp in the chosen byte order, then one byte each for message type and number.
 * The codec's byte order is the global UnicomProtocol.ENDIAN_TYPE, so tests set it before parsing
 * or encoding, and restoreByteOrder puts big-endian back after each test.
 */
package com.galronix.lib.unicom.protocol

import com.galronix.lib.unicom.protocol.packet.AckPacket
import com.galronix.lib.unicom.protocol.packet.UnknowPacket
import com.galronix.lib.unicom.protocol.packet.app.SyncPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.operation.OperationCommand
import com.galronix.lib.unicom.protocol.packet.app.operation.WifiConnectPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.DeviceSettingPacketImpl
import com.galronix.lib.unicom.protocol.parse.PacketMatchs
import com.galronix.lib.unicom.protocol.parse.PacketProtocols
import io.netty.buffer.ByteBuf
import io.netty.buffer.ByteBufUtil
import io.netty.buffer.Unpooled
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test

class UnicomPacketTest {

    companion object {
        /**
         * Parsing finds packet classes through the registered protocols, so registration runs once
         * before any test.
         */
        @BeforeClass
        @JvmStatic
        fun registerProtocols() = PacketProtocols.initProtocols()
    }

    @After
    fun restoreByteOrder() {
        UnicomProtocol.ENDIAN_TYPE = UnicomProtocol.BIG_ENDIAN
    }

    private fun header(little: Boolean, type: Int, number: Int): ByteBuf {
        val buf = Unpooled.buffer()
        if (little) buf.writeIntLE(12345).writeIntLE(0x5F000001) else buf.writeInt(12345).writeInt(0x5F000001)
        return buf.writeByte(type).writeByte(number)
    }

    private fun parse(buf: ByteBuf) = PacketMatchs.parsePacket(buf, UnicomProtocol.protocolNumber)

    @Test
    fun deviceSettingParsesInBothByteOrders() {
        for (little in listOf(false, true)) {
            UnicomProtocol.ENDIAN_TYPE = if (little) UnicomProtocol.LITTLE_ENDIAN else UnicomProtocol.BIG_ENDIAN
            val buf = header(little, 0x81, 7)
            if (little) {
                // The same fields in little-endian order: a three-byte firmware version, the
                // protocol number, the operation mode, a four-byte setting with the top bit set
                // and a two-byte remaining time.
                buf.writeMediumLE(0x030201).writeByte(2).writeByte(1).writeIntLE(0x80000001.toInt()).writeShortLE(600)
            } else {
                buf.writeMedium(0x030201).writeByte(2).writeByte(1).writeInt(0x80000001.toInt()).writeShort(600)
            }

            val packet = parse(buf) as DeviceSettingPacketImpl

            assertEquals(12345L, packet.deviceID)
            assertEquals(0x5F000001L, packet.timestamp)
            assertEquals(0x81, packet.messageType)
            assertEquals(7, packet.messageNumber)
            // 0x030201 reads back as 1.2.3, lowest byte first, in both byte orders, so the parser
            // follows ENDIAN_TYPE.
            assertEquals("1.2.3", packet.firmwareVersionStr)
            assertEquals(2, packet.protocolNum)
            assertEquals(1, packet.operationMode)
            // 0x80000001 comes back as a positive Long, so the setting is read as unsigned rather
            // than as a negative Int.
            assertEquals(0x80000001L, packet.setting)
            assertEquals(600, packet.remainingTime)
        }
    }

    @Test
    fun syncPacketEncodesItsHeader() {
        UnicomProtocol.ENDIAN_TYPE = UnicomProtocol.LITTLE_ENDIAN
        val packet = SyncPacketImpl().apply { deviceID = 0x01020304; timestamp = 0xA0B0C0D0; messageType = 0xC5; messageNumber = 9 }
        val buf = Unpooled.buffer()

        packet.encoder(buf)

        // In little-endian output, device id 0x01020304 becomes 04030201 and timestamp 0xA0B0C0D0
        // becomes d0c0b0a0; then come type c5 and number 09, one byte each.
        assertEquals("04030201d0c0b0a0c509", ByteBufUtil.hexDump(buf))
    }

    @Test
    fun wifiConnectLengthsCountGbkBytes() {
        val packet = WifiConnectPacketImpl().apply {
            operationCommand = OperationCommand.WIFI_CONNECT
            ssid = "田间AP"
            password = "pw1"
        }
        val buf = Unpooled.buffer()

        // Only the body is encoded, in big-endian form, with no header.
        packet.encoderBigEndianBody(buf)

        val body = ByteBufUtil.getBytes(buf)
        assertArrayEquals(byteArrayOf(0x00, 0xD1.toByte(), 11, 6, 3), body.copyOfRange(0, 5))
        // The ssid takes six bytes in GBK, two for each Chinese character and one for each ASCII
        // letter, starting after a five-byte prefix.
        assertEquals("田间AP", String(body, 5, 6, charset("GBK")))
        // The body is five prefix bytes, six ssid bytes and three password bytes; in UTF-8 the
        // ssid would have taken eight bytes.
        assertEquals(5 + 6 + 3, body.size)
    }

    @Test
    fun replyToAnAppPacketParsesAsAck() {
        // Message type 0xC6 is one above 0xC5, the sync packet's type above; the single body byte
        // 3 becomes the ack's error code.
        val packet = parse(header(false, 0xC5 + 1, 9).writeByte(3))

        assertTrue(packet is AckPacket)
        assertEquals(0xC6, packet.messageType)
        assertEquals(9, packet.messageNumber)
        assertEquals(3, (packet as AckPacket).errorCode)
    }

    @Test
    fun unknownTypeAndShortBodyDoNotThrow() {
        assertTrue(parse(header(false, 0x3F, 1).writeByte(1)) is UnknowPacket)

        // The device-setting type with only one body byte still yields its packet with the header
        // read, instead of throwing.
        val short = parse(header(false, 0x81, 1).writeByte(1)) as DeviceSettingPacketImpl
        assertEquals(12345L, short.deviceID)
    }
}
