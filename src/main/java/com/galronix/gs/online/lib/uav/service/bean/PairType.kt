/*
 * Integer codes for a pairing identity: NORMAL is 0 and LIMIT is 1.
 */
package com.galronix.gs.online.lib.uav.service.bean

object PairType {
    /**
     * 普通身份
     */
    const val NORMAL = 0

    const val LIMIT = 1
}
