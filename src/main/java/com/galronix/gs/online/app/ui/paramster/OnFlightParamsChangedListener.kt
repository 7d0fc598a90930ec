/*
 * Callback that the settings screen implements; its onChanged rebuilds the parameter list from the
 * given FlightParams.
 */
package com.galronix.gs.online.app.ui.paramster

import com.galronix.gs.online.lib.repository.bean.FlightParams

interface OnFlightParamsChangedListener {
    fun onChanged(flightParams: FlightParams)

}
