package app.struct.packet

import app.struct.field.FieldType

/**
 * Expects the element at [index] to hold [value] (text read as [type]); [next] names a further
 * element that must match too.
 */
class FieldDescriptor(
    val index: Int,
    val type: FieldType,
    val value: String,
    val next: FieldDescriptor? = null
) {
    /** (index, typed value) for this descriptor and every one chained after it. */
    fun expectedValues(): List<Pair<Int, Any>> =
        generateSequence(this) { it.next }.map { it.index to it.type.parse(it.value) }.toList()
}
