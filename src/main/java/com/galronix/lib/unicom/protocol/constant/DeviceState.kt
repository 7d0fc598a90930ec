/*
 * Device state codes, running from 0 for not ready to 3 for continuous survey.
 */
package com.galronix.lib.unicom.protocol.constant

object DeviceState {

    const val NOT_READY: Int = 0
    const val STAND_BY: Int = 1
    const val SURVEY_SINGLE_POINT: Int = 2
    const val SURVEY_CONTINUOUS: Int = 3

}
