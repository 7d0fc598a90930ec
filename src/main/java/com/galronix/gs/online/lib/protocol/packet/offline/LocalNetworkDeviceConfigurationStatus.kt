/*
 * Int codes for a device's configuration role: 1 for master and 2 for slave, with no 0 value.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

object LocalNetworkDeviceConfigurationStatus {
    const val MASTER = 1
    const val SLAVE = 2
}
