package com.galronix.gs.online.lib.protocol

import app.struct.packet.FieldDescriptor

/**
 * description: 创建 Packet
 */
object PacketFactory {
    /**
     * Returns null when no matcher accepts the elements.
     */
    fun newPacket(elements: List<Any>): IPacket? {
        var packet: IPacket? = null
        val match: Class<*>? = PacketMatcher.match(elements)
        if (match != null) {
            // The matched class needs a public no-argument constructor, or newInstance throws.
            val newInstance = match.newInstance()
            if (newInstance != null) {
                if (newInstance is IPacket) {
                    packet = newInstance
                    packet.applyValue(elements)
                } else {
                    // A registered class that does not implement IPacket is a setup error, so it
                    // throws rather than returning null.
                    throw IllegalArgumentException("match error instance :" + match)
                }
            }
        }
        return packet
    }

    /**
     * Registers [packetClass] under protocol number [group] for elements that hold what
     * [descriptor] (and its chained descriptors) expects.
     */
    fun register(group: Int, packetClass: Class<*>, descriptor: FieldDescriptor) {
        PacketMatcher.addElementMatcher(group, descriptor.expectedValues(), packetClass)
    }

    /**
     * The class registered for [descriptor] under the highest group not above [group] (as the BLE
     * PacketElement does), so a group-0 type is found when asked with group 1; null if none.
     */
    fun findPacketClass(group: Int, descriptor: FieldDescriptor): Class<*>? {
        val expected = descriptor.expectedValues()
        val elements = MutableList<Any>(expected.maxOf { it.first } + 1) { Unit }
        expected.forEach { elements[it.first] = it.second }
        return PacketMatcher.matcherMap.keys.filter { it <= group }.sortedDescending()
            .firstNotNullOfOrNull { PacketMatcher.matcherMap[it]?.match(elements) }
    }
}
