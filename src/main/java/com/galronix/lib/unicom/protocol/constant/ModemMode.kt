/*
 * Modem role codes: 1 is master, 2 is slave, and 3 is repeater.
 */
package com.galronix.lib.unicom.protocol.constant

object ModemMode {

    const val MASTER: Int = 0x01
    const val SLAVE: Int = 0x02
    const val REPEATER: Int = 0x03

}
