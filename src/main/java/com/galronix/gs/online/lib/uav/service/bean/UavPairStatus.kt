/*
 * Integer codes for pairing states, from CLOSE 0 to PAUSE 4.
 */
package com.galronix.gs.online.lib.uav.service.bean

object UavPairStatus {
    const val CLOSE = 0
    const val INIT = 1
    const val READY = 2
    const val PAIRING = 3
    const val PAUSE = 4
}
