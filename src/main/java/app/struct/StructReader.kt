/*
 * CountReader over a struct string whose default Context2 spans the whole text and reads the given
 * elements.
 */
package app.struct

import java.nio.ByteBuffer

class StructReader(
    struct: String,
    byteBuffer: ByteBuffer,
    val elements: List<Any?> = mutableListOf(),
    ctx: Expression.Context2 = Expression.Context2(
        struct, 0, struct.length, elements
    )
) : CountReader(
    struct, ctx
)
