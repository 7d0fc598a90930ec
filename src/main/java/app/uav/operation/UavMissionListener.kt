/*
 * Callback interface receiving a UavDevice together with its UavStatusFlags.
 */
package app.uav.operation

import uav.control.UavDevice

interface UavMissionListener {

    fun onUpdate(uav: UavDevice, flags: UavStatusFlags)
}
