/*
 * Three Int state codes, 0 to 2, mark an update as idle, in progress or complete.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

object LocalNetworkCommHubUpdateProgress {
    const val IDLE = 0
    const val IN_PROGRESS = 1
    const val COMPLETE = 2
}
