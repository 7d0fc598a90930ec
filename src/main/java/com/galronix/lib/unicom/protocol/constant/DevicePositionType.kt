/*
 * Codes 1 to 3 that separate a device position from a single point survey and a continuous point
 * survey.
 */
package com.galronix.lib.unicom.protocol.constant

object DevicePositionType {

    const val DEVICE_POSITION = 1
    const val SINGLE_POINT_SURVEY = 2
    const val CONTINUOUS_POINT_SURVEY = 3

}
