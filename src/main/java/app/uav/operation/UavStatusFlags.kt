/*
 * Holds a drone's status bit field with its previous value, and tests single bits either as set
 * now or as flipped by the last update. updateValue shifts the current value into previousValue.
 * Only when the value differs does it emit this object on the flow and then call the listener.
 */
package app.uav.operation

import uav.control.UavController
import kotlinx.coroutines.flow.MutableSharedFlow

class UavStatusFlags {
    var previousValue = 0
    private var currentValue = 0
    private val flow = MutableSharedFlow<UavStatusFlags>(1, 100)

    fun hasCurrentFlag(flag: Int): Boolean {
        // Bits are tested by AND, so a mask with several bits is true if any one of them is set.
        return flag and currentValue != 0
    }

    fun hasChangedFlag(flag: Int): Boolean {
        // XOR keeps only the bits that differ. For example, previous 0x4 and current 0x8 give 0xC,
        // so both 0x4 and 0x8 report a change.
        return flag and (previousValue xor currentValue) != 0
    }

    val hasFlagSTART_STOP: Boolean
        get() = hasCurrentFlag(0x8)

    val isFlagSTART_STOPChanged: Boolean
        get() = hasChangedFlag(0x8)

    val hasFlagCHECK: Boolean
        get() = hasCurrentFlag(0x4)

    val isFlagCHECKChanged: Boolean
        get() = hasChangedFlag(0x4)

    // the no-fly-zone warning and emergency that UavWarningListener announces
    val isNoFlyZoneWarning: Boolean
        get() = hasFlagCHECK

    val isNoFlyZoneWarningChanged: Boolean
        get() = isFlagCHECKChanged

    val isNoFlyZoneEmergency: Boolean
        get() = hasFlagSTART_STOP

    val isNoFlyZoneEmergencyChanged: Boolean
        get() = isFlagSTART_STOPChanged

    var listener: UavMissionListener? = null

    /**
     * previousValue shifts even when the new value is equal, which clears every changed flag.
     */
    fun updateValue(uav: UavController, newValue: Int) {
        previousValue = currentValue
        currentValue = newValue
        if (previousValue != currentValue) {
            flow.tryEmit(this)
            listener?.onUpdate(uav, this)
        }
    }
}
