/*
 * Checks Crc.crc16 against the XMODEM check input on both a byte array and a Netty buffer.
 */
package app.checksum

import io.netty.buffer.Unpooled
import org.junit.Assert.assertEquals
import org.junit.Test

class CrcTest {

    @Test
    fun crc16IsXmodem() {
        val check = "123456789".toByteArray()

        assertEquals(0x31C3, Crc.crc16(check, 0, check.size))
        // The leading 0x55 byte is skipped by offset 1. The same result shows that the buffer
        // overload honours offset and length.
        assertEquals(0x31C3, Crc.crc16(Unpooled.wrappedBuffer(byteArrayOf(0x55) + check), 1, check.size))
    }
}
