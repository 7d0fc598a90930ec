/*
 * Computes a 16-bit CRC over len bytes starting at off, from either a Netty ByteBuf or a byte
 * array; both overloads run the same table-driven loop and give equal results for equal bytes.
 */
package app.checksum

import io.netty.buffer.ByteBuf

object Crc {

    /**
     * CRC-16-CCITT XMODEM algorithm
     */
    fun crc16(buf: ByteBuf, off: Int, len: Int): Int {
        val crc16table = intArrayOf(0x0000, 0x1021, 0x2042, 0x3063, 0x4084, 0x50A5, 0x60C6, 0x70E7,
                0x8108, 0x9129, 0xA14A, 0xB16B, 0xC18C, 0xD1AD, 0xE1CE, 0xF1EF)
        var r = 0
        var i = off
        var cntr = len
        // Each byte enters as two 4-bit steps, high nibble first: shift the register left four
        // bits and XOR the table entry picked by its top nibble XOR the data nibble; len 0 returns
        // 0.
        while (cntr-- != 0) {
            r = crc16table[(r shr 12 and 255 xor (buf.getUnsignedByte(i)
                    .toInt() shr 4)) and 15] xor (r shl 4 and 0xffff)
            r = r and 0xffff
            r = ((r shl 4) and 0xffff) xor crc16table[r ushr 12 and 255 xor buf.getUnsignedByte(i)
                    .toInt() and 15 and 15]
            r = r and 0xffff
            i++
        }
        return r
    }

    /**
     * CRC-16-CCITT XMODEM algorithm
     */
    fun crc16(buf: ByteArray, off: Int, len: Int): Int {
        val crc16table = intArrayOf(0x0000, 0x1021, 0x2042, 0x3063, 0x4084, 0x50A5, 0x60C6, 0x70E7,
                0x8108, 0x9129, 0xA14A, 0xB16B, 0xC18C, 0xD1AD, 0xE1CE, 0xF1EF)
        var r = 0
        var i = off
        var cntr = len
        while (cntr-- != 0) {
            r = crc16table[(r shr 12 and 255 xor ((buf[i].toInt() and 255) shr 4)) and 15] xor (r shl 4 and 0xffff)
            r = r and 0xffff
            r = ((r shl 4) and 0xffff) xor crc16table[r ushr 12 and 255 xor (buf[i].toInt() and 255) and 15 and 15]
            r = r and 0xffff
            i++
        }
        return r
    }
}
