/*
 * Command result codes start at 1, so 0 matches none.
 */
package com.galronix.gs.online.lib.protocol.packet.command

object CommandResponse {
    const val SUCCESS = 1
    const val FAIL = 2
    const val REJECT = 3
    const val TIMEOUT = 4
}
