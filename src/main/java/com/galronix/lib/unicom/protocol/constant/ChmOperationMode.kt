/*
 * Defines operation mode code 0x10, which marks local mode.
 */
package com.galronix.lib.unicom.protocol.constant

object ChmOperationMode {

    const val LOCAL_MODE = 0x10

}
