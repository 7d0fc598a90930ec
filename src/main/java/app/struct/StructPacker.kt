/*
 * Turns a struct format string into a StructReader and evaluates its leading count against an
 * element list. An optional '<' or '>' prefix picks the byte order; otherwise the shared mutable
 * byteOrder is used.
 */
package app.struct

import app.struct.exception.ExpressionException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset

object StructPacker {
    val FORMAT_CODES = arrayOf(
        'b', 'B', 'c', 'h', 'H', 'i', 'I', 'l', 'f', 'd',
        's'
    )
    var byteOrder: ByteOrder = ByteOrder.BIG_ENDIAN
    val charSet: Charset = Charset.forName("UTF-8")
    /**
     * elementOffset is set on the reader's context before reading, as the base for negative
     * computed @ indices; failures other than ExpressionException, such as a bad element index or
     * a non-numeric element, are rethrown as ExpressionException.
     */
    fun evaluate(struct: String, elements: List<Any?>, elementOffset: Int): Int {
        return try {
            val structReader = StructPacker.createReader(struct, elements)
            structReader.context.elementOffset = elementOffset
            structReader.readCount()
        } catch (e: ExpressionException) {
            throw e
        } catch (any: Exception) {
            throw ExpressionException("struct:$struct not match elements!!")
        }
    }

    fun createReader(struct: String, elements: List<Any?>): StructReader {
        var structText = struct
        val endianness = when (struct[0]) {
            '<' -> {
                structText = struct.substring(1)
                ByteOrder.LITTLE_ENDIAN
            }
            '>' -> {
                structText = struct.substring(1)
                ByteOrder.BIG_ENDIAN
            }
            else -> {
                this.byteOrder
            }
        }
        val byteBuffer = ByteBuffer.allocate(1024)
        byteBuffer.order(endianness)

        return StructReader(structText, byteBuffer, elements)
    }
}
