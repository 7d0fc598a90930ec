/*
 * Accuracy level codes, running from 0 for poor to 3 for RTK.
 */
package com.galronix.lib.unicom.protocol.constant

object PositionAccuracy {

    const val POOR_ACCURACY: Int = 0
    const val NORMAL_ACCURACY: Int = 1
    const val HIGH_ACCURACY: Int = 2
    const val RTK_ACCURACY: Int = 3

}
