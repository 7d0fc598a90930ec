/*
 * Matches only when every PacketElementValue matches, checking in order and stopping at the first
 * miss; an empty array never matches.
 */
package com.galronix.gs.online.lib.protocol.match

class PacketElementValueMatcherImpl(val expectedVaules: Array<PacketElementValue>) :
    IPacketElementVauleMatcher {
    override fun match(elements: List<Any>): Boolean {
        if (expectedVaules.isEmpty()) return false

        expectedVaules.forEach { expect ->
            if (!expect.match(elements)) return false
        }
        return true
    }
}
