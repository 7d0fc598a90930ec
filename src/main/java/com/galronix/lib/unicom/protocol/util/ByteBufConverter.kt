/*
 * Measures a string as the protocol's packets encode it, for use as a length prefix; an empty
 * string measures 0.
 */
package com.galronix.lib.unicom.protocol.util

import java.nio.charset.Charset

object ByteBufConverter {

    /**
     * Number of bytes [value] takes on the wire: the packets write their strings in GBK, so the
     * length prefixes count in GBK too.
     */
    fun byteLength(value: String): Int {
        return value.toByteArray(Charset.forName("GBK")).size
    }
}
