/*
 * Holds a row's title and the step values offered as levels.
 */
package app.uav.parameter.button

import com.galronix.gs.online.app.ui.paramster.ParamsSettingsType

class ParamStepItem(type: ParamsSettingsType, val title: String, val stepArray: IntArray)
