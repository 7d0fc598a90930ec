/*
 * Reply codes for a command: 0 accepts it, 1 to 4 reject it with a reason, and 0xFE and 0xFF mark
 * a command as invalid or unsupported.
 */
package com.galronix.lib.unicom.protocol.constant

object CommandResponse {

    const val ACCEPT = 0
    const val REJECT_NOT_READY = 1
    const val REJECT_NOT_ALLOW = 2
    const val REJECT_INFORMATION_INCORRECT = 3
    const val REJECT_INTERNAL_DATA_ERROR = 4
    const val COMMAND_INVALID = 0xFE
    const val COMMAND_NOT_SUPPORT = 0xFF

}
