/*
 * Splits integers into little-endian byte arrays by shifting and masking, so index 0 holds the
 * lowest 8 bits.
 */
package app.uav.basestation.util

/** 整型转小端字节数组 */
fun shortToBytes(value: Int): ByteArray {
    // Only the low 16 bits are kept: 0x12345 gives [0x45, 0x23].
    val result = ByteArray(2)
    result[1] = ((value shr 8) and 0xFF).toByte()
    result[0] = (value and 0xFF).toByte()
    return result
}

fun intToBytes(value: Int): ByteArray {
    val result = ByteArray(4)
    result[3] = ((value shr 24) and 0xFF).toByte()
    result[2] = ((value shr 16) and 0xFF).toByte()
    result[1] = ((value shr 8) and 0xFF).toByte()
    result[0] = (value and 0xFF).toByte()
    return result
}
