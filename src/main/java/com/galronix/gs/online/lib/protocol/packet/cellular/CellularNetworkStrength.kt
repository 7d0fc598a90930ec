/*
 * Pairs raw signal readings with the text that describes them.
 */
package com.galronix.gs.online.lib.protocol.packet.cellular

data class CellularNetworkStrength(val rssiValues: IntArray, val message: String)
