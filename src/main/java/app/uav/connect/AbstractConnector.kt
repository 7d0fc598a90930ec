/*
 * Tracks one connect/disconnect lifecycle for subclasses. A subclass calls startConnecting, then
 * onConnectComplete, and later startDisconnecting, then onDisconnectComplete. Each step sets the
 * atomic state and notifies the optional listener. startConnecting and the successful completions
 * also push a Boolean into a replaying flow that subscribeConnectState exposes. Outcomes land in
 * one-shot deferreds read through the provider interfaces.
 */
package app.uav.connect

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.atomic.AtomicReference

abstract class AbstractConnector<T, V> : UavConnector<T, V> {
    protected val connectState = AtomicReference(ConnectState.IDLE)
    /**
     * replay = 1 hands each new collector the latest value at once, and the extra buffer lets
     * tryEmit succeed without suspending while collectors lag by up to ten values.
     */
    private val connectEvents = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 10)
    protected val disconnectResult = CompletableDeferred<V>()
    /**
     * A CompletableDeferred completes once: later complete calls return false, so a second connect
     * on the same instance cannot replace the first outcome.
     */
    protected val connectResult = CompletableDeferred<T>()
    var listener: ConnectionListener? = null

    override fun isDisconnected(): Boolean = connectState.get() == ConnectState.DISCONNECTED

    override fun isConnected(): Boolean = connectState.get() == ConnectState.CONNECT_COMPLETE

    protected open fun isDisconnecting() = connectState.get() == ConnectState.DISCONNECTING

    override fun isConnecting(): Boolean =  connectState.get() == ConnectState.CONNECTING

    /**
     * Each call returns a new LiveData that mirrors the flow and starts with its replayed last
     * value.
     */
    override fun subscribeConnectState(): LiveData<Boolean> {
        return liveData {
            emitSource(connectEvents.asLiveData())
        }
    }

    /**
     * State becomes CONNECT_COMPLETE only on success and DISCONNECTED on failure; a null result
     * with no exception throws.
     */
    protected fun onConnectComplete(e: Exception?, result: T?) {
        connectState.set(if (e == null) ConnectState.CONNECT_COMPLETE else ConnectState.DISCONNECTED)
        if (e == null) {
            connectResult.complete(result!!)
            connectEvents.tryEmit(true)
        } else {
            connectResult.completeExceptionally(e)
        }
        listener?.onConnectCompleted(e)
    }

    protected fun startConnecting() {
        connectState.set(ConnectState.CONNECTING)
        connectEvents.tryEmit(false)
        listener?.onConnecting()
    }

    protected fun onDisconnectComplete(e: Exception?, result: V?) {
        connectState.set(ConnectState.DISCONNECTED)
        if (e != null) {
            disconnectResult.completeExceptionally(e)
        } else {
            // result!! throws NullPointerException on a null success result after the state is
            // already DISCONNECTED, so no event or listener call follows.
            disconnectResult.complete(result!!)
            connectEvents.tryEmit(false)
        }
        listener?.onDisconnected(e)
    }

    /**
     * No flow event is emitted here, so subscribers keep seeing true until onDisconnectComplete
     * succeeds.
     */
    protected fun startDisconnecting() {
        connectState.set(ConnectState.DISCONNECTING)
        listener?.onDisconnecting()
    }
}
