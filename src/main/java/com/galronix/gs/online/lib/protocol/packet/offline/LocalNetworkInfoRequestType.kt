/*
 * Request type codes carried in requestType; GET_DEVICE_LIST is its default.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

object LocalNetworkInfoRequestType {

    const val GET_DEVICE_LIST = 1
}
