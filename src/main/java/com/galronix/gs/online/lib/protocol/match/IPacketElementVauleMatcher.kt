/*
 * A yes-or-no test of whether an element list meets one condition.
 */
package com.galronix.gs.online.lib.protocol.match

interface IPacketElementVauleMatcher {
    fun match(elements: List<Any>): Boolean
}
