/*
 * Reads a repeat count at the context cursor: a format code, '[' or '{' counts as one without
 * moving the cursor, while a run of expression characters is evaluated through the shared
 * Context2, leaving idx just after it.
 */
package app.struct

open class CountReader(struct: String, val context: Expression.Context2) {

    fun readCount(): Int {
        val endIndex = context.end
        var c = context.expression[context.idx]
        while (c == ' ') {
            context.idx++
            c = context.expression[context.idx]
        }
        return when {
            StructPacker.FORMAT_CODES.contains(c) -> 1
            c == '[' -> 1
            c == '{' -> 1
            else -> {
                //进行表达式计算
                var index = context.idx
                while (index < context.end) {
                    val char = context.expression[index]
                    if (('0' <= char && '9' >= char) || char == '(' || char == ')' || char == '@' || char == '+' || char == '-' || char == '*' || char == '/' ) {
                        index++
                    } else {
                        break
                    }
                }
                // Narrows end to the scanned run so evaluation stops before the next format code;
                // e.g. "2i" sets end to 1, yields 2 and leaves idx at 1, and then the saved end is
                // put back.
                context.end = index
                val count = context.evaluate().toInt()
                context.end = endIndex
                count
            }
        }
    }
}
