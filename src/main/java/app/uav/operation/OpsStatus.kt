/*
 * Holds the aircraft's operations status bitmask plus the value before the last update, with named
 * checks over single bits and their changes. update stores the old value first, so the Changed
 * checks compare consecutive packets. Only a real change calls the listener and then emits this
 * object.
 */
package app.uav.operation

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.flow.MutableSharedFlow
import uav.control.UavController

//飞机当前的状态码
class OpsStatus {
    private var previousFlags = 0
    var flags = 0
        private set
    var listener: UavEventListener? = null
    /**
     * A replay of one gives a new subscriber the current object at once. The same instance is
     * emitted each time, so it reflects the flags at read time.
     */
    private val flow = MutableSharedFlow<OpsStatus>(1, 100)
    fun hasBit1() = hasBits(1)
    fun bit1Changed() = bitsChanged(1)

    fun hasBit4() = hasBits(4)

    fun hasBit8() = hasBits(8)
    fun bit8Changed() = bitsChanged(8)

    fun hasBit16() = hasBits(16)
    fun bit16Changed() = bitsChanged(16)

    fun hasBit64() = hasBits(64)

    fun hasBit128() = hasBits(128)
    fun hasBit16777216() = hasBits(16777216)

    fun hasBit33554432() = hasBits(33554432)
    fun bit33554432Changed() = bitsChanged(33554432)

    // the conditions the drone's ops status reports, as UavOpsStatusListener reads them (bit 8 and
    // 16 are the main and backup battery, as the log screen reads them)
    val isEmptyTank get() = hasBit1()
    val isEmptyTankChanged get() = bit1Changed()
    val isMainBatteryLow get() = hasBit8()
    val isMainBatteryLowChanged get() = bit8Changed()
    val isBackupBatteryLow get() = hasBit16()
    val isBackupBatteryLowChanged get() = bit16Changed()
    val isFlightHeightOutOfRange get() = hasBit33554432()
    val isFlightHeightOutOfRangeChanged get() = bit33554432Changed()

    /**
     * For example, with previous 0b0101 and current 0b0011 the XOR is 0b0110, so mask 2 reports a
     * change and mask 1 does not.
     */
    fun bitsChanged(mask: Int): Boolean {
        return (mask and (previousFlags xor flags)) != 0
    }

    fun hasBits(mask: Int): Boolean {
        return (mask and flags) != 0
    }

    fun subscribeOperationStatus(): LiveData<OpsStatus> {
        return liveData { emitSource(flow.asLiveData()) }
    }

    fun update(uav: UavController, newFlags: Int) {
        previousFlags = flags
        flags = newFlags
        if (previousFlags != newFlags) {
            listener?.onUpdate(uav, this)
            flow.tryEmit(this)
        }
    }
}
