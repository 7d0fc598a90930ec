/*
 * Tracks a bitmask for the aircraft together with its previous value, so callers can ask which
 * bits are set and which ones flipped. update moves flags into previousFlags first. Only a real
 * change calls the listener and then emits this same object, so subscribers read the flags as they
 * are when they observe them.
 */
package app.uav.operation

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.flow.MutableSharedFlow
import uav.control.UavController

//飞机当前的状态码
class FlightReadiness {
    private var previousFlags = 0
    var flags = 0
        private set
    var listener: UavAlarmListener? = null
    private val flow = MutableSharedFlow<FlightReadiness>(1, 100)

    fun hasBit1() = hasBits(1)
    fun bit1Changed() = bitsChanged(1)
    fun hasBit2() = hasBits(2)
    fun bit2Changed() = bitsChanged(2)

    fun hasBit4() = hasBits(4)
    fun bit4Changed() = bitsChanged(4)

    fun hasBit8() = hasBits(8)
    fun bit8Changed() = bitsChanged(8)

    fun hasBit16() = hasBits(16)
    fun bit16Changed() = bitsChanged(16)

    fun hasBit32() = hasBits(32)
    fun bit32Changed() = bitsChanged(32)

    fun bitsChanged(mask: Int): Boolean {
        return (mask and (previousFlags xor flags)) != 0
    }

    fun hasBits(mask: Int): Boolean {
        return (mask and flags) != 0
    }

    fun subscribeSensorStatus(): LiveData<FlightReadiness> {
        return liveData { emitSource(flow.asLiveData()) }
    }

    fun update(uav: UavController, newFlags: Int) {
        previousFlags = flags
        flags = newFlags
        // An unchanged value still overwrites previousFlags, so after a repeat every bitsChanged
        // check returns false.
        if (previousFlags != newFlags) {
            listener?.onUpdate(uav, this)
            flow.tryEmit(this)
        }
    }
}
