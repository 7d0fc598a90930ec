/*
 * Callback interface receiving a UavDevice together with a UavRequest value.
 */
package app.uav.operation

import uav.control.UavDevice

interface UavLinkListener {

    fun onUpdate(uav: UavDevice, request: UavRequest)
}
