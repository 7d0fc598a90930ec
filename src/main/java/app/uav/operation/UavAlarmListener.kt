/*
 * Callback interface passing a UavDevice and its FlightReadiness value.
 */
package app.uav.operation

import uav.control.UavDevice

interface UavAlarmListener {

    fun onUpdate(
        uav: UavDevice,
        avail: FlightReadiness
    )
}
