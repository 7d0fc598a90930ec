/*
 * Tracks a drone's numeric operation state together with the two values before it, maps the state
 * to a display string, and answers phase questions such as whether a landing finished or a flight
 * resumed from those three values. updateState is the single entry point. It shifts preState into
 * beforeState, and the state setter then copies the old state into preState. The listener and
 * stateFlow are notified only when the new value differs from the previous one, and each emission
 * is this same object.
 */
package app.uav.operation

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import com.galronix.gs.online.app.R
import uav.control.UavController
import com.blankj.utilcode.util.StringUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import timber.log.Timber

class UavState {
    /**
     * Written by the state setter and by reset, so after any update it holds the value state had
     * before its last assignment.
     */
    var preState = -1
        private set
    /**
     * Holds the state from two updates back. For example, updates 6, 7, 8 leave state 8, preState
     * 7 and beforeState 6.
     */
    private var beforeState = -1
    val isPreparing: Boolean
        get() = state in 2..5

    var state = -1
        private set(value) {
            preState = field
            field = value
        }

    /**
     * Back to the start values, so the next update counts as a change.
     */
    fun reset() {
        beforeState = -1
        state = -1
        // preState must be cleared after state, because assigning state copies the old state into
        // preState.
        preState = -1
    }

    fun isActive(): Boolean {
        return state == 2 || state == 3 || state == 4 || state == 5 || state == 9 || state == 11
    }

    fun getStateName(): String {
        return StringUtils.getString(
            when (state) {
                -2 -> R.string.offline
                0 -> R.string.operation_state_idle
                1 -> R.string.operation_state_init
                2 -> R.string.operation_state_ready
                3 -> R.string.operation_state_mission_update
                4 -> R.string.operation_state_mission_ready
                5 -> R.string.operation_state_flight_ready
                6 -> R.string.operation_state_take_off
                7 -> R.string.operation_state_cruise
                8 -> R.string.operation_state_landing
                9 -> R.string.operation_state_fault
                10 -> R.string.operation_state_emergency
                11 -> R.string.operation_state_manual_control
                else -> R.string.operation_state_idle
            }
        )
    }

    fun isCruising(): Boolean {
        return state == 7
    }

    val isLandSucceeded: Boolean
        get() {
            Timber.e("isLandSuccess preState=$preState) inStateInTheAir=$beforeState ")
            // Since && binds tighter than ||, this is four alternatives. Note that
            // isLandingOrEmergency accepts only 7 or 10. For example, updates 7, 8, 0 give state
            // 0, preState 8 and beforeState 7, which matches the first alternative, while 8 then 2
            // matches the last. Every read writes a log line.
            return isOperable() && preState == 8
                    && isLandingOrEmergency(beforeState) || isOperable() && preState == 11 && isLandingOrEmergency(beforeState)
                    || isOperable() && preState == 11 && beforeState == 8
                    || preState == 8 && state == 2
        }

    fun isLanding(): Boolean {
        return state == 8
    }

    fun isManualControl(): Boolean {
        return state == 11
    }

    fun isStateChanged(): Boolean {
        return state != preState
    }

    /**
     * The default argument lets callers test stored values such as beforeState against the same
     * set.
     */
    fun isOperable(s: Int = state): Boolean {
        return s == 0 || s == 1 || s == 2 ||
                s == 3 || s == 4 || s == 5 ||
                s == 9
    }

    /**
     * For example, updates 6, 11, 7 return true through the first branch, and 6 then 7 returns
     * true through the second.
     */
    fun isResumeFlight(): Boolean {
        return if (state == 7
                && (preState == 11)
                && (beforeState == 6 || isOperable(beforeState))) {
            true
        } else preState == 6 && state == 7
    }

    /**
     * Replays the last state to new observers and buffers up to 1000 more.
     */
    private val stateFlow = MutableSharedFlow<UavState>(1, 1000)
    fun observeState(): LiveData<UavState> {
        return liveData {
            val source = stateFlow.asLiveData()
            emitSource(source)
        }
    }
    var listener: UavConfigListener? = null

    fun updateState(uav: UavController, newState: Int) {
        Timber.i("MonitorUavState start: newState=$newState preState=$preState beforerState=$beforeState")
        // beforeState must take preState before state is assigned, since the setter overwrites
        // preState. A repeated value still shifts beforeState but sends no notification.
        beforeState = preState
        state = newState
        Timber.i("MonitorUavState end: newState=$newState preState=$preState beforerState=$beforeState")
        if (preState != state) {
            listener?.onUpdate(uav, this)
            stateFlow.tryEmit(this)
        }
    }

    /**
     * Only 7 and 10 count, so state 8 returns false.
     */
    fun isLandingOrEmergency(value: Int = state): Boolean {
        return value == 7 || value == 10
    }

    companion object {
        /**
         * Whether a drone in [state] is at work: taking off, cruising, landing, in an emergency or
         * under manual control.
         */
        fun isWorking(state: Int) = state in 6..8 || state == 10 || state == 11
    }
}
