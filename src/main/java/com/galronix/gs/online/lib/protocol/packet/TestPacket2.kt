/*
 * Has the same fields as TestPacket, but every field after abyte is nullable, so TestPacket2Impl
 * can pass nulls through applyValue and elements. Only the two non-null fields can never be null.
 */
package com.galronix.gs.online.lib.protocol.packet

import com.galronix.gs.online.lib.protocol.IPacket

abstract class TestPacket2 : IPacket {

    var abool: Boolean = false

    var abyte: Byte = 1

    var ashort: Short? = 2

    var achar: Char? = 'c'

    var uint32: Int? = 0

    var int64: Long? = 0

    var fot: Float? = 0f

    @Transient
    var dou: Double? = 0.0

    @Transient
    var astring: String? = ""

    var boolArray: BooleanArray? = BooleanArray(2)

    var byteArray: ByteArray? = ByteArray(2)

    var shortArray: ShortArray? = shortArrayOf(1, 2)

    var charArray: CharArray? = charArrayOf('c')

    var intArray: IntArray? = intArrayOf(1, 2)

    var floatArray: FloatArray? = floatArrayOf(1F)

    var doucleArray: DoubleArray? = doubleArrayOf(1.0)

    var arrayStr: Array<String>? = arrayOf("1", "2")
}
