/*
 * Callback interface receiving a UavDevice together with an OperationMode value.
 */
package app.uav.operation

import uav.control.UavDevice

interface UavFlightStatusListener {
    fun onUpdate(uav: UavDevice, status: OperationMode)
}
