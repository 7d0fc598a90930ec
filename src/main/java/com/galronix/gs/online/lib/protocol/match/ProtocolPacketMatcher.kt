/*
 * Holds the matcher-to-class entries of one protocol and returns the class of the first matcher
 * that accepts the elements.
 */
package com.galronix.gs.online.lib.protocol.match

class ProtocolPacketMatcher(val protocolNumber: Int) : IPacketMatcher {

    val packetMatchers: HashMap<IPacketElementVauleMatcher, Class<*>> = HashMap()

    fun addMatcher(packetMatcher: IPacketElementVauleMatcher, targetClass: Class<*>) {
        packetMatchers[packetMatcher] = targetClass
    }

    override fun match(elementValues: List<Any>): Class<*>? {
        // Keys hash by identity, so the order they are tried in need not follow registration
        // order.
        packetMatchers.forEach {
            if (it.key.match(elementValues)) {
                return it.value
            }
        }
        return null
    }
}
