/*
 * Maps TestPacket's seventeen non-null fields to and from a positional list in declaration order.
 * applyValue reads from the list and elements writes to it, both using the same index order.
 */
package com.galronix.gs.online.lib.protocol.packet

class TestPacketImpl: TestPacket() {
    /**
     * Needs at least 17 entries. Every cast is to a non-null type, so a null at any index throws
     * NullPointerException, and a value of the wrong boxed type, such as a Long at index 4, throws
     * ClassCastException.
     */
    override fun applyValue(elements: List<Any?>) {
        this.abool = elements[0] as Boolean
        this.abyte = elements[1] as Byte
        this.ashort = elements[2] as Short
        this.achar = elements[3] as Char
        this.uint32 = elements[4] as Int
        this.int64 = elements[5] as Long
        this.fot = elements[6] as Float
        this.dou = elements[7] as Double
        this.astring = elements[8] as String
        this.boolArray = elements[9] as BooleanArray
        this.byteArray = elements[10]as ByteArray
        this.shortArray = elements[11] as ShortArray
        this.charArray = elements[12] as CharArray
        this.intArray = elements[13] as IntArray
        this.floatArray = elements[14] as FloatArray
        this.doucleArray = elements[15] as DoubleArray
        this.arrayStr = elements[16] as Array<String>
    }

    /**
     * Index order must match applyValue, so that passing this list back into applyValue restores
     * the same values.
     */
    override fun elements(): MutableList<Any?> {
        return mutableListOf(
            this.abool,
            this.abyte,
            this.ashort,
            this.achar,
            this.uint32,
            this.int64,
            this.fot,
            this.dou,
            this.astring,
            this.boolArray,
            this.byteArray,
            this.shortArray,
            this.charArray,
            this.intArray,
            this.floatArray,
            this.doucleArray,
            this.arrayStr,
        )
    }
}
