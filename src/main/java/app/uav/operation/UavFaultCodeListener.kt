/*
 * Callback that UavFaultCode calls with its UAV and itself when codes are reported.
 */
package app.uav.operation

import uav.control.UavDevice

interface UavFaultCodeListener {

    fun onUpdate(uav: UavDevice, faultCode: UavFaultCode)
}
