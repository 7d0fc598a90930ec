package app.uav.basestation

import uav.control.UavDevice

/**
 * Called from update on every packet, even when no value changed.
 */
interface BaseStationListener {

    /**
     * Notify when there are updates of basestation info
     */
    fun onBaseStationInfoChanged(source: UavDevice, baseStationInfo: UavBaseStationInfo)
}
