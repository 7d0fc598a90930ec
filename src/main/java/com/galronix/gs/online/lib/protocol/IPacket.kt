package com.galronix.gs.online.lib.protocol

/**
 * description: 所有的 Packet 应继承自这个接口
 */
interface IPacket {
    /**
     * Receives the same element list that matched this packet's class, so it may read elements by
     * the matched indexes.
     */
    fun applyValue(elements: List<Any?>)
    fun elements():List<Any?>
}
