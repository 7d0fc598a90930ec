/*
 * Callback that UavFlightInfo calls synchronously with its controller and itself on every packet.
 */
package app.uav.operation

import uav.control.UavController

interface UavFlightInfoListener {

    fun onUpdate(uav: UavController, flightInfo: UavFlightInfo)

}
