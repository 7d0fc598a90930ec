/*
 * Integer codes for authentication results: 0 is success, 1 to 4 are specific failures, and 255 is
 * an invalid command.
 */
package com.galronix.lib.unicom.protocol.constant

object AuthResult {

    const val SUCCESS: Int = 0
    const val INVALID_METHOD: Int = 1
    const val INVALID_BUFFER_LENGTH: Int = 2
    const val DECRPTION_FAIL: Int = 3
    const val INVALID_INFORMATION: Int = 4

    const val INVALID_COMMAND: Int = 255

}
