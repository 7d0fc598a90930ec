// Part of the BLE device stand-in (stands in for a base station, comm hub or survey tool on the
// far side of the app's BLE link). Own code, written apart from the app's encoder: the unicom
// frame 0xAA 0xDD | len u16 | payload | crc u16 (len = whole frame, little endian as the app sets
// it), CRC-16/XMODEM over everything before the CRC, and the payload header
// deviceID u32 | timestamp u32 | type u8 | number u8 | body.
package stubs.device

import java.io.ByteArrayOutputStream

object Crc16Xmodem {
    fun of(data: ByteArray, from: Int = 0, length: Int = data.size - from): Int {
        var crc = 0
        for (i in from until from + length) {
            crc = crc xor ((data[i].toInt() and 0xFF) shl 8)
            repeat(8) {
                crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1
            }
            crc = crc and 0xFFFF
        }
        return crc
    }
}

/** A little-endian byte writer for packet bodies. */
class LeWriter {
    private val out = ByteArrayOutputStream()
    fun u8(v: Int) = apply { out.write(v and 0xFF) }
    fun u16(v: Int) = apply { u8(v); u8(v shr 8) }
    fun u24(v: Int) = apply { u16(v); u8(v shr 16) }
    fun u32(v: Long) = apply { u16(v.toInt()); u16((v shr 16).toInt()) }
    fun bytes(b: ByteArray) = apply { out.write(b) }
    fun f32(v: Float) = u32(v.toRawBits().toLong() and 0xFFFFFFFFL)
    fun f64(v: Double) = apply { v.toRawBits().let { u32(it and 0xFFFFFFFFL); u32(it ushr 32) } }
    fun toByteArray(): ByteArray = out.toByteArray()
}

/** A little-endian reader over a packet body. */
class LeReader(private val b: ByteArray, private var pos: Int = 0) {
    fun u8(): Int = b[pos++].toInt() and 0xFF
    fun u16(): Int = u8() or (u8() shl 8)
    fun u32(): Long = u16().toLong() or (u16().toLong() shl 16)
    fun bytes(n: Int): ByteArray = b.copyOfRange(pos, pos + n).also { pos += n }
    fun f64(): Double = Double.fromBits(u32() or (u32() shl 32))
    fun remaining(): Int = b.size - pos
}

class UnicomPacket(val deviceId: Long, val timestamp: Long, val type: Int, val number: Int, val body: ByteArray) {
    fun payload(): ByteArray =
        LeWriter().u32(deviceId).u32(timestamp).u8(type).u8(number).bytes(body).toByteArray()

    override fun toString() = "UnicomPacket(type=0x%02X, number=%d, deviceId=%d, body=%d bytes)"
        .format(type, number, deviceId, body.size)

    companion object {
        fun parse(payload: ByteArray): UnicomPacket? {
            if (payload.size < 10) return null
            val r = LeReader(payload)
            return UnicomPacket(r.u32(), r.u32(), r.u8(), r.u8(), r.bytes(r.remaining()))
        }
    }
}

object UnicomFrames {
    const val MIN_LENGTH = 16

    fun frame(payload: ByteArray): ByteArray {
        val length = payload.size + 6
        val f = ByteArray(length)
        f[0] = 0xAA.toByte()
        f[1] = 0xDD.toByte()
        f[2] = length.toByte()
        f[3] = (length shr 8).toByte()
        payload.copyInto(f, 4)
        val crc = Crc16Xmodem.of(f, 0, length - 2)
        f[length - 2] = crc.toByte()
        f[length - 1] = (crc shr 8).toByte()
        return f
    }
}

/** Collects incoming chunks and hands out each whole frame's payload; bad frames are skipped. */
class FrameAssembler {
    private var buf = ByteArray(0)

    fun add(chunk: ByteArray): List<ByteArray> {
        buf += chunk
        val payloads = mutableListOf<ByteArray>()
        var i = 0
        while (true) {
            while (i + 1 < buf.size && !(buf[i] == 0xAA.toByte() && buf[i + 1] == 0xDD.toByte())) i++
            if (i + 4 > buf.size) break
            val length = (buf[i + 2].toInt() and 0xFF) or ((buf[i + 3].toInt() and 0xFF) shl 8)
            if (length < UnicomFrames.MIN_LENGTH) { i += 2; continue }
            if (i + length > buf.size) break
            val crc = (buf[i + length - 2].toInt() and 0xFF) or ((buf[i + length - 1].toInt() and 0xFF) shl 8)
            if (crc != Crc16Xmodem.of(buf, i, length - 2)) { i += 2; continue }
            payloads += buf.copyOfRange(i + 4, i + length - 2)
            i += length
        }
        buf = buf.copyOfRange(minOf(i, buf.size), buf.size)
        return payloads
    }
}

/**
 * The pairing cipher, the same transform as the libencrypt stand-in (stubs/native/encrypt.c):
 * n plain bytes become 4 * (11 + n) bytes of 32-bit little-endian units XORed with a xorshift32
 * stream seeded from the key; units 0..10 are padding (0xA5, index), unit 11+j holds byte j and
 * its index; the top 16 bits are noise.
 */
object PairCipher {
    private const val PAD = 11
    private val noise = java.util.Random()

    private fun seed(key: Int): Int = (key * 0x9E3779B1.toInt() xor 0x5EED1234).let { if (it == 0) 1 else it }

    private fun next(s: IntArray): Int {
        var x = s[0]
        x = x xor (x shl 13)
        x = x xor (x ushr 17)
        x = x xor (x shl 5)
        s[0] = x
        return x
    }

    fun encrypt(key: Int, plain: ByteArray): ByteArray {
        val s = intArrayOf(seed(key))
        val w = LeWriter()
        for (i in 0 until PAD + plain.size) {
            val b0 = if (i < PAD) 0xA5 else plain[i - PAD].toInt() and 0xFF
            val unit = (b0 or ((i and 0xFF) shl 8) or (noise.nextInt() and 0xFFFF0000.toInt())) xor next(s)
            w.u32(unit.toLong() and 0xFFFFFFFFL)
        }
        return w.toByteArray()
    }

    /** The plain bytes, or null if the cipher text was not made with this key. */
    fun decrypt(key: Int, cipher: ByteArray): ByteArray? {
        if (cipher.size < 4 * (PAD + 1) || cipher.size % 4 != 0) return null
        val s = intArrayOf(seed(key))
        val r = LeReader(cipher)
        val plain = ByteArray(cipher.size / 4 - PAD)
        for (i in 0 until cipher.size / 4) {
            val unit = r.u32().toInt() xor next(s)
            if ((unit shr 8) and 0xFF != i and 0xFF) return null
            if (i < PAD && unit and 0xFF != 0xA5) return null
            if (i >= PAD) plain[i - PAD] = unit.toByte()
        }
        return plain
    }
}
