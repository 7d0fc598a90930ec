/*
 * Holds the aircraft's mission bitmask and pushes this object to a replaying flow whenever update
 * receives a different value. statusLiveData exposes that flow, and hasBits is true when any
 * masked bit is set.
 */
package app.uav.operation

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.flow.MutableSharedFlow
import uav.control.UavController

//飞机任务状态信息
class MissionStatus {
    private var previousFlags = 0
    var flags = 0
        private set
    private val flow = MutableSharedFlow<MissionStatus>(1, 100)

    fun hasBit1() = hasBits(1)

    fun statusLiveData(): LiveData<MissionStatus> = liveData { emitSource(flow.asLiveData()) }

    fun hasBits(mask: Int): Boolean {
        return (mask and flags) != 0
    }

    fun update(uav: UavController, newFlags: Int) {
        previousFlags = flags
        flags = newFlags
        if (previousFlags != newFlags) {
            flow.tryEmit(this)
        }
    }
}
