/*
 * Holds the last element list it was given and hands it back with nulls removed, so an
 * unregistered packet passes through unchanged.
 */
package app.struct.packet

/**
 * Stands for a packet whose type is not registered; it keeps the elements it was given.
 */
class UnknownPacket : Packet {
    private var kept: List<Any?> = emptyList()

    override fun applyElements(elements: List<Any?>): Int {
        // toList takes a copy, so later changes to the caller's list do not reach kept, and every
        // element counts as used.
        kept = elements.toList()
        return kept.size
    }

    // A VarList holds no nulls, so none are dropped from a list that came from one.
    override fun elements(): List<Any> = kept.filterNotNull()

    override fun toString(): String = "UnknownPacket$kept"
}
