/*
 * Callback that UavFeatureAvailability calls with the device and itself when its flags change.
 */
package app.uav.operation

import uav.control.UavDevice

interface UavFeatureListener {

    fun onUpdate(
        uav: UavDevice,
        feature: UavFeatureAvailability
    )
}
