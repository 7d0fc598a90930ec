/*
 * Single-bit setting flags: 0x0001 and 0x0010 to 0x0080 in the low bits, 0x10000 for local mode
 * (the same bit as ChmSetting.ENABLE_LOCAL_MODE), and 0x10000000.
 */
package com.galronix.lib.unicom.protocol.constant

object SurveyToolSetting {

    const val NORMAL_ACCURACY = 0x0010
    const val HIGH_ACCURACY = 0x0020
    const val RTK_ACCURACY = 0x0040
    const val ALLOW_DEGRATION_ACCURACY = 0x0080
    const val USE_FIX_QX_ACCOUNT = 0x0001
    const val ENABLE_LOCAL_MODE = 0x10000
    const val POWER_COMPLETE_OFF = 0x10000000

}
