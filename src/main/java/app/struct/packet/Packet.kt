/*
 * Declares the two-way mapping a packet needs: from a VarList element list into its fields, and
 * from its fields back to a list.
 */
package app.struct.packet

/**
 * A packet of the MQTT link: it is carried as the list of its elements (a VarList), read back
 * with applyElements.
 */
interface Packet {
    /** Fills the fields from [elements]; returns how many elements were used. */
    fun applyElements(elements: List<Any?>): Int

    fun elements(): List<Any>
}
