/*
 * Service type codes, where 0 means no precise positioning service.
 */
package com.galronix.lib.unicom.protocol.constant

object PrecisePositionServiceType {

    const val NO_PPS: Int = 0
    const val QX: Int = 1
    const val DOCOMO: Int = 2

}
