/*
 * One expected-value check: the element at elementIndex must equal value, with primitive arrays
 * compared by content and everything else by ==.
 */
package com.galronix.gs.online.lib.protocol.match

class PacketElementValue(
    val elementIndex: Int,
    val value: Any
) : IPacketElementVauleMatcher {
    override fun match(elements: List<Any>): Boolean {

        // A list too short for the index fails here instead of throwing. A negative index passes
        // this check, and indexing then throws.
        if (elements.size <= elementIndex) return false

        val targetValue = elements[elementIndex]  // getTargetValue

        // Primitive arrays need contentEquals because their == compares identity. An array of
        // another kind never matches, and Array<Any> values go to the else branch, so they match
        // only the same array object.
        return when (value) {
            is ByteArray -> if (targetValue is ByteArray) {
                value.contentEquals(targetValue)
            } else false
            is ShortArray -> if (targetValue is ShortArray) {
                value.contentEquals(targetValue)
            } else false
            is CharArray -> if (targetValue is CharArray) {
                value.contentEquals(targetValue)
            } else false
            is IntArray -> if (targetValue is IntArray) {
                value.contentEquals(targetValue)
            } else false
            is LongArray -> if (targetValue is LongArray) {
                value.contentEquals(targetValue)
            } else false
            is FloatArray -> if (targetValue is FloatArray) {
                value.contentEquals(targetValue)
            } else false
            is DoubleArray -> if (targetValue is DoubleArray) {
                value.contentEquals(targetValue)
            } else false
            else -> {
                // 其余类型全部按 equals 比较
                if (value is String) {
                    // Every branch here uses ==, so boxed numbers must share a type: Int 1 matches
                    // neither Long 1L nor Byte 1.
                    value == targetValue
                } else {
                    if (value.javaClass.isPrimitive) {
                        value == targetValue
                    } else {
                        value == targetValue
                    }
                }
            }
        }
    }
}
