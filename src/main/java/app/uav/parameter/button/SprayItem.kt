/*
 * Has no members of its own; it is the item type that SprayParamsAdapter binds.
 */
package app.uav.parameter.button

import com.galronix.gs.online.app.ui.paramster.ParamsSettingsType

class SprayItem(type: ParamsSettingsType)
