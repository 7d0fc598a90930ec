/*
 * Pairs a request value with the reason code given for it.
 */
package com.galronix.gs.online.lib.protocol.packet

data class RequestInfo(val request: Int, val requestReason: Int)
