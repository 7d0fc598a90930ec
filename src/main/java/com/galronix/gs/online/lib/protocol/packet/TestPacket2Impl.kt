/*
 * Maps TestPacket2's seventeen fields to and from a positional list whose order matches the field
 * declarations.
 */
package com.galronix.gs.online.lib.protocol.packet

class TestPacket2Impl : TestPacket2() {
    /**
     * Needs at least 17 entries (indexes 0 to 16), or indexing throws. A value of the wrong boxed
     * type throws ClassCastException: an Int 1 at index 1 fails the Byte cast, because no numeric
     * conversion happens.
     */
    override fun applyValue(elements: List<Any?>) {
        // These two casts are to non-null types, so a null at index 0 or 1 throws
        // NullPointerException.
        this.abool = elements[0] as Boolean
        this.abyte = elements[1] as Byte
        // From index 2 onward the casts are nullable, so a null entry simply sets the field to
        // null.
        this.ashort = elements[2] as Short?
        this.achar = elements[3] as Char?
        this.uint32 = elements[4] as Int?
        this.int64 = elements[5] as Long?
        this.fot = elements[6] as Float?
        this.dou = elements[7] as Double?
        this.astring = elements[8] as String?
        this.boolArray = elements[9] as BooleanArray?
        this.byteArray = elements[10] as ByteArray?
        this.shortArray = elements[11] as ShortArray?
        this.charArray = elements[12] as CharArray?
        this.intArray = elements[13] as IntArray?
        this.floatArray = elements[14] as FloatArray?
        this.doucleArray = elements[15] as DoubleArray?
        this.arrayStr = elements[16] as Array<String>?
    }

    /**
     * Returns a new list in the same index order that applyValue reads, so applyValue(elements())
     * restores every field. The arrays go into the list as the same objects the fields hold.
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
