/*
 * Int codes for one device's update state, from queued to success; UPDATE_FAIL and INVALID_DEVICE
 * sit apart at 240 and 255.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

object LocalNetworkDeviceUpdateProgress {
    const val IN_QUEUE = 0
    const val UPDATING = 1
    const val UPDATE_SUCCESS = 2
    const val INVALID_DEVICE = 255
    const val UPDATE_FAIL = 240
}
