/*
 * Holds one non-null field for each primitive type, a string, each primitive array type and a
 * string array, all with default values. TestPacketImpl reads and writes these fields by position.
 */
package com.galronix.gs.online.lib.protocol.packet

import com.galronix.gs.online.lib.protocol.IPacket

abstract class TestPacket : IPacket {

    var abool: Boolean = false

    var abyte: Byte = 1.toByte()

    var ashort: Short = 2

    var achar: Char = 'c'

    var uint32: Int = 0

    var int64: Long = 0

    var fot: Float = 0f

    var dou: Double = 0.0

    var astring = ""

    /**
     * BooleanArray(2) starts as two false entries, and ByteArray(2) below starts as two zero
     * bytes.
     */
    var boolArray = BooleanArray(2)

    var byteArray = ByteArray(2)

    var shortArray = shortArrayOf(1, 2)

    var charArray = charArrayOf('c')

    var intArray = intArrayOf(1, 2)

    var floatArray = floatArrayOf(1F)

    var doucleArray = doubleArrayOf(1.0)

    var arrayStr = arrayOf("1", "2")
}
