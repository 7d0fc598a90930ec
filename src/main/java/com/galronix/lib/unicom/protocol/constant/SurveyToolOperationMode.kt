/*
 * Survey tool modes: 1 is single point survey and 2 is continuous survey.
 */
package com.galronix.lib.unicom.protocol.constant

object SurveyToolOperationMode {

    const val SINGLE_POINT_SURVEY_MODE = 0x01
    const val CONTINUOUS_SURVEY_MODE = 0x02

}
