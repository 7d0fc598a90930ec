/*
 * Int codes for speed types: normal is 0, and high speed is 1 and 2.
 */
package com.galronix.gs.online.lib.repository.bean

object SpeedType {
    /**
     * 普通
     */
    const val NORMAL = 0

    /**
     * 高速1
     */
    const val HIGH_SPEED_1 = 1

    /**
     * 高速2
     */
    const val HIGH_SPEED_2 = 2
}
