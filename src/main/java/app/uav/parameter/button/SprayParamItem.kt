/*
 * Item type bound by FlightSprayParamAdapter; its constructor argument is not kept.
 */
package app.uav.parameter.button

import com.galronix.gs.online.app.ui.paramster.ParamsSettingsType

class SprayParamItem(
        type: ParamsSettingsType) {


}
