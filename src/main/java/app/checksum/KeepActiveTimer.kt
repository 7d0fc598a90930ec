package app.checksum

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class KeepActiveTimer(val timeoutMillis: Long,
                      private val listener: KeepActiveTimer.Listener,
                      coroutineScope: CoroutineScope) : CoroutineScope by coroutineScope {

    // Internal state required to keep active
    private val active = AtomicBoolean(false)
    private var activeJob: Job? = null
    var lastActiveTime: Long? = null
        private set

    interface Listener {
        fun onActive()
        fun onInactive()
    }

    /**
     * Stamps the time before launching, so the coroutine's !! always sees a value. Each call
     * cancels the pending job, so only the latest call can deactivate.
     */
    fun keepActive() {
        // Set current time as the last active time
        lastActiveTime = System.currentTimeMillis()

        activate()

        // Cancel previous active job
        activeJob?.cancel()

        // Deactivate unless keepActive was called again within [timeoutMillis]
        activeJob = launch {
            delay(timeoutMillis)
            if (System.currentTimeMillis() - lastActiveTime!! >= timeoutMillis) {
                deactivate()
            }
        }
    }

    /**
     * compareAndSet makes onActive fire once per inactive-to-active transition, even if this is
     * called repeatedly.
     */
    fun activate() {
        if (active.compareAndSet(false, true)) {
            listener.onActive()
        }
    }

    /**
     * onInactive fires only if currently active, so repeated timeouts or calls do not notify
     * twice.
     */
    fun deactivate() {
        if (active.compareAndSet(true, false)) {
            listener.onInactive()
        }
    }

}
