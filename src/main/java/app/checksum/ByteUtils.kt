package app.checksum

/**
 * Each byte is masked to 0..255 so a negative byte does not sign-extend. The first byte is the
 * most significant, so [0x01, 0x02] gives 0x0102 = 258.
 */
fun ByteArray.bigEndianByteToInt(): Int = this
        .map { it.toInt() and 0xFF }
        .foldIndexed(0) { idx, acc, byte -> acc or (byte shl (8 * (size - idx - 1))) }

/**
 * The first byte is the least significant, so [0x01, 0x02] gives 0x0201 = 513. An empty array
 * gives 0.
 */
fun ByteArray.littleEndianByteToInt(): Int = this
        .map { it.toInt() and 0xFF }
        .foldIndexed(0) { idx, acc, byte -> acc or (byte shl (8 * idx)) }

/**
 * Will return a new array, with bytes of [value] little endian order
 */
fun intToLittleEndianBytes(value: Int): ByteArray {
    // Always four bytes. For example, 0x01020304 becomes [0x04, 0x03, 0x02, 0x01].
    val n = 4

    val bytes = ByteArray(n)
    var i = value
    for (j in 0 until n) {
        bytes[j] = (i and 0xFF).toByte()
        i = i shr 8
    }

    return bytes
}
