/*
 * Identifier codes 1 to 3, one for each of the three device kinds.
 */
package com.galronix.lib.unicom.protocol.constant

object DeviceType {

    const val UNICOM_3_1_CHM: Int = 0x01
    const val UNICOM_3_1_SURVEY: Int = 0x02
    const val UNICOM_3_1_BASE_STATION: Int = 0x03

}
