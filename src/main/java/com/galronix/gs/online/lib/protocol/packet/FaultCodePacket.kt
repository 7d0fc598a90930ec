/*
 * Carries a fault report for a mission as an array of FaultCode entries, each a header plus a bit
 * mask, and turns them into display codes. getErrorCodes walks the entries and takes each type
 * from the header bits above the low three. It uses getPositions to emit one "type-NNN" string per
 * set mask bit, with the position padded to three digits.
 */
package com.galronix.gs.online.lib.protocol.packet

abstract class FaultCodePacket : BasePacket() {
    var missionId: Long = 0
    var numberOfFaultCode = 0
    var faultCodes: Array<FaultCode> = arrayOf()

    init {
        // Set at construction; a subclass's applyElements overwrites it with the received value.
        messageType = 200
    }

    /**
     * Pads to three digits: 5 becomes 005 and 42 becomes 042, while longer numbers are unchanged.
     */
    private fun addZeroForNum(num: Int): String {
        val strLength = num.toString().length
        return when (strLength) {
            1 -> "00$num"
            2 -> "0$num"
            else -> {
                num.toString()
            }
        }
    }

    fun getErrorCodes(): ArrayList<String> {
        val list = ArrayList<String>()

        for (code in faultCodes) {
            val header = code.codeHeader
            val mask = code.codeMask
            // A header of 81 gives type 10.
            val type = header ushr 3

            // A zero mask contributes no codes.
            if (mask != 0L) {
                for (pos in getPositions(mask)) {
                    list.add(type.toString() + "-" + addZeroForNum(pos))
                }
            }
        }

        return list
    }

    /**
     * Numbers bits from 1 at the least significant end by scanning the binary string from the
     * right; e.g. mask 0b1010 gives [2, 4]. A negative mask yields all 64 digits, so its sign bit
     * reports as 64.
     */
    fun getPositions(mask: Long): List<Int> {
        val list: MutableList<Int> = ArrayList()
        val bits = java.lang.Long.toBinaryString(mask)
        var k = bits.length
        val len = k
        while (k >= 0) {
            val lastIndexOf = bits.lastIndexOf("1", k)
            val pos = len - lastIndexOf
            if (pos < 0) break
            k = lastIndexOf - 1
            list.add(pos)
        }

        return list
    }

    // 把long值变为数组
    private fun longtoBytes(data: Long): ByteArray {
        return byteArrayOf(
            (data shr 56 and 0xff).toByte(),
            (data shr 48 and 0xff).toByte(),
            (data shr 40 and 0xff).toByte(),
            (data shr 32 and 0xff).toByte(),
            (data shr 24 and 0xff).toByte(),
            (data shr 16 and 0xff).toByte(),
            (data shr 8 and 0xff).toByte(),
            (data shr 0 and 0xff).toByte()
        )
    }

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): List<Any>

    abstract override fun packetStruct(): String
}
