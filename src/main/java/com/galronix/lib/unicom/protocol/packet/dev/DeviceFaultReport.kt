/*
 * Holds a count of fault codes and their raw bytes, two per code, and turns them into text:
 * getErrorCodes splits each pair into a type and a bit mask and uses getPositions to list the
 * mask's set bits.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * 设备故障上报
 * */
abstract class DeviceFaultReport : BasePacket() {
    /**
     * 故障代码数量
     * */
    var numerOfFaultCode: Int = 0

    var faultCodes: ByteArray? = null

    private fun addZeroForNum(num: Int): String {
        var str: String
        str = num.toString()
        val strLen = str.length
        if (strLen == 1) {
            str = "00$num"
        } else if (strLen == 2) {
            str = "0$num"
        }
        return str
    }

    /**
     * Two bytes per fault code, so 3 codes need 6 bytes.
     */
    fun faultCodesLen(): Int {
        return numerOfFaultCode * 2
    }


    /**
     * Type is the top 5 bits of the first byte; each set bit of the second byte gives one entry.
     * Bytes 0x2A, 0x05 give type 5 and bits 1 and 3, so "5-001" and "5-003"; a zero mask adds
     * nothing.
     */
    fun getErrorCodes(): ArrayList<String> {
        val list = ArrayList<String>()
        for (i in 0 until numerOfFaultCode) {
            //分类
            var types = faultCodes?.get(i * 2)?.toInt()
            //偏移
            var offset = faultCodes!!.get(i * 2 + 1)
            if (types != null) {
                types = types and 0x00ff
                types = types ushr 3
            }
            val value: Long = offset.toLong() and (0x00ff.toLong())
            if (value == 0L) {
                continue
            }
            val many = getPositions(value)
            many.forEach {
                list.add("$types-${addZeroForNum(it)}")
            }
        }

        return list
    }

    /**
     * Returns 1-based bit positions from the lowest bit up, e.g. 6 (binary 110) gives [2, 3].
     */
    fun getPositions(data: Long): List<Int> {
        val binaryString = data.toString(2)
        var index = binaryString.length
        val list = mutableListOf<Int>()
        while (index >= 0) {
            val startIndex = binaryString.lastIndexOf("1", index, false)
            val pos = binaryString.length - startIndex
            if (pos < 0) {
                break
            }
            list.add(pos)
            index = startIndex - 1
        }
        return list
    }
}
