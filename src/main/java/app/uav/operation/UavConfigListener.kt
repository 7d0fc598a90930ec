/*
 * Callback interface receiving a UavController together with a UavState value.
 */
package app.uav.operation

import uav.control.UavController

interface UavConfigListener {

    fun onUpdate(uav: UavController, flightInfo: UavState)

}
