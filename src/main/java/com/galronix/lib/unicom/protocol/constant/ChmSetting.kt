/*
 * Defines setting bit 0x10000, which is bit 16, to enable local mode.
 */
package com.galronix.lib.unicom.protocol.constant

object ChmSetting {

    const val ENABLE_LOCAL_MODE = 0x10000

}
