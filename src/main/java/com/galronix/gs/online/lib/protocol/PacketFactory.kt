package com.galronix.gs.online.lib.protocol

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
}
