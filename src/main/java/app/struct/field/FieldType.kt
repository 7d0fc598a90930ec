/*
 * Each constant supplies its own parse. INT32 reads decimal text with toInt, so "1.5" or text out
 * of Int range throws NumberFormatException.
 */
package app.struct.field

/**
 * Type of one packet element, used to turn a descriptor's text value into the element's value.
 */
enum class FieldType {
    /** A VarList int32 element (a Kotlin Int). */
    INT32 {
        override fun parse(text: String): Any = text.toInt()
    };

    abstract fun parse(text: String): Any
}
