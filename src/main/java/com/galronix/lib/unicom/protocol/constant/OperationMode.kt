/*
 * Integer codes for operation modes; the values are not consecutive.
 */
package com.galronix.lib.unicom.protocol.constant

object OperationMode {
    const val SINGLE_POINT_SURVEY_MODE = 1
    const val CONTINUOUS_SURVEY_MODE = 2
    const val COMM_HUB_MODE = 16
}
