/*
 * Renders a byte as two lowercase hex digits, so 10 becomes 0a.
 */
package ble.pair

object HexByteFormatter {
    fun formatByte(b: Byte) = (b.toInt() and 0xFF).toString(16).let { hex ->
        if (hex.length == 1) "0" + hex else hex
    }
}
