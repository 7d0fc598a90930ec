/*
 * Resolves an element list to a packet class, or to null.
 */
package com.galronix.gs.online.lib.protocol.match

interface IPacketMatcher {
    fun match(elementValues: List<Any>): Class<*>?
}
