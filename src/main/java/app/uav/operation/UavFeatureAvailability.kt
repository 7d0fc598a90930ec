/*
 * Holds a feature bitmask for a UAV and reports changes to it. The update method saves the old
 * mask and stores the new one. Only when the two differ does it call the listener and then emit on
 * the shared flow. The hasFlag getters test single bits of the current mask, while hasChangedFlags
 * compares it with the mask seen before the last update.
 */
package app.uav.operation

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import uav.control.UavDevice
import kotlinx.coroutines.flow.MutableSharedFlow

class UavFeatureAvailability {

    var flags = 0

    /**
     * Overwritten on every update, even an unchanged one, so a repeated value clears every changed
     * bit.
     */
    var previousFlags = 0
    val changes = MutableSharedFlow<UavFeatureAvailability>(1, 100)
    var listener: UavFeatureListener? = null

    val hasFlag0x01: Boolean
        get() = flags and (0x01) != 0x0

    val hasFlag0x02: Boolean
        get() = flags and (0x02) != 0x0
    val hasFlag0x04: Boolean
        get() = flags and (0x04) != 0x0
    val hasFlag0x08: Boolean
        get() = flags and (0x08) != 0x0
    val hasFlag0x10: Boolean
        get() = flags and (0x10) != 0x0
    val hasFlag0x20: Boolean
        get() = flags and (0x20) != 0x0
    val hasFlag0x40: Boolean
        get() = flags and (0x40) != 0x0
    val hasChangedFlag0x20: Boolean
        get() = hasChangedFlags(0x20)
    val hasChangedFlag0x40: Boolean
        get() = hasChangedFlags(0x40)



    // true if any bit of mask differs between the previous and the current flags
    fun hasChangedFlags(mask: Int): Boolean {
        // Parsed as ((previousFlags xor flags) and mask) != 0; e.g. going from 0x60 to 0x20 gives
        // true for mask 0x40 and false for mask 0x20.
        return previousFlags xor flags and mask != 0x0
    }

    fun observe(): LiveData<UavFeatureAvailability> = liveData {
        emitSource(changes.asLiveData())
    }

    fun update(uav: UavDevice, flags: Int) {
        previousFlags = this.flags
        this.flags = flags
        if (previousFlags != flags) {
            listener?.onUpdate(uav, this)
            changes.tryEmit(this)
        }
    }
}
