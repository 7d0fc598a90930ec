/*
 * Keeps the aircraft's operation-mode bitmask and its prior value. Unlike the sibling status
 * classes, update always emits and calls the listener, even when the value is unchanged, and after
 * such a repeat bitsChanged reports false for every mask.
 */
package app.uav.operation

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.flow.MutableSharedFlow
import uav.control.UavDevice

//飞机操作模式
class OperationMode {
    private var previousFlags = 0
    var flags = 0
        private set
    private val flow = MutableSharedFlow<OperationMode>(1, 100)
    var listener: UavFlightStatusListener? = null

    fun hasBit1() = containsFlags(1)

    fun hasBit2() = containsFlags(2)

    fun bit1Changed() = bitsChanged(1)

    fun hasBit4() = containsFlags(4)

    fun bit4Changed() = bitsChanged(4)

    /**
     * Every masked bit must be set, not just one: with flags 1 and mask 3 this is false, while an
     * any-bit check would be true.
     */
    fun containsFlags(mask: Int): Boolean {
        val result = flags and mask
        return result == mask
    }

    fun bitsChanged(mask: Int): Boolean {
        return (mask and (previousFlags xor flags)) != 0
    }

    fun subscribeOperationMode(): LiveData<OperationMode> {
        return liveData { emitSource(flow.asLiveData()) }
    }

    fun update(uav: UavDevice, newFlags: Int) {
        previousFlags = flags
        flags = newFlags
        flow.tryEmit(this)
        listener?.onUpdate(uav, this)
    }
}
