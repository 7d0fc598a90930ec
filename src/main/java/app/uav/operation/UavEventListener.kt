/*
 * Callback interface receiving a UavController together with an OpsStatus value.
 */
package app.uav.operation

import uav.control.UavController

interface UavEventListener {

    fun onUpdate(uav: UavController, status: OpsStatus)
}
