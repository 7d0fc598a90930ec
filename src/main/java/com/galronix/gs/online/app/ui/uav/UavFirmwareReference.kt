/*
 * Routes a delegated property's reads and writes to the fragment's uavFirmware field, so both
 * always hold the same value.
 */
package com.galronix.gs.online.app.ui.uav

import com.galronix.gs.online.lib.uav.service.bean.UavFirmware
import kotlin.reflect.KProperty

/**
 * Delegate property for firmware reference
 */
class UavFirmwareReference(private val receiver: UavUpdateFragment){
    /** Get firmware */
    operator fun getValue(
        thisRef: Any?, property: KProperty<*>
    ) = receiver.uavFirmware

    /** Set firmware */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: UavFirmware) {
        receiver.uavFirmware = value
    }
}
