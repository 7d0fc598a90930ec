/*
 * Encodes a Double as its raw 64-bit IEEE 754 bit pattern in eight bytes, lowest byte first.
 */
package app.uav.basestation.util

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 将double类型转换成小端模式的byte数组
 * @return 小端模式的byte数组
 */
fun Double.toLittleEndianBytes(): ByteArray {
    val buffer = ByteBuffer.allocate(8)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    // doubleToLongBits folds every NaN into one canonical bit pattern.
    return buffer.putLong(java.lang.Double.doubleToLongBits(this)).array()
}
