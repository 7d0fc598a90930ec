/*
 * Passes events along a pipeline of handlers. Each fire method hands its event to the next
 * context's handler, and write hands a message with its completion deferred to the previous
 * context's handler. Every call reaches the handler on the main thread: directly when already
 * there, otherwise through a coroutine launched in this context's own scope.
 */
package ble.channel

import ble.handler.ProtocolHandler
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * One node in a doubly linked handler chain. Active, read and event calls go to next, while writes
 * go to previous.
 */
open class ChannelContext(
    val handler: ProtocolHandler,
    val channel: DeviceChannel
) : CoroutineScope {

    /**
     * Both previous and next must be assigned before any fire call, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var previous: ChannelContext

    /**
     * Receives fireChannelActive, fireChannelInactive, fireUserEventTriggered and fireChannelRead.
     */
    lateinit var next: ChannelContext

    /**
     * Each context owns its own Main scope. Once it is cancelled, later dispatches from background
     * threads never run.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Exposing the private scope's context makes the bare launch calls below run in it, so
     * cancelScope stops them all.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext


    /**
     * On the main thread the handler runs synchronously. Otherwise it is posted to Main and runs
     * later.
     */
    fun fireChannelActive() {
        if (isMainThread()) {
            next.handler.channelActive(next)
        } else {
            launch(Dispatchers.Main) {
                next.handler.channelActive(next)
            }
        }
    }


    /**
     * The handler is notified before the scope is cancelled. Reversing this order would skip the
     * posted notification.
     */
    fun fireChannelInactive() {
        if (isMainThread()) {
            next.handler.channelInactive(next)
            // After this, background-thread calls on this context post nothing, while main-thread
            // calls still reach the handler directly.
            cancelScope()
        } else {
            launch(Dispatchers.Main) {
                next.handler.channelInactive(next)
                cancelScope()
            }
        }
    }

    fun fireUserEventTriggered(event: Any) {
        if (isMainThread()) {
            next.handler.userEventTriggered(next, event)
        } else {
            launch(Dispatchers.Main) {
                next.handler.userEventTriggered(next, event)
            }
        }
    }

    fun fireChannelRead(msg: Any) {
        if (isMainThread()) {
            next.handler.channelRead(next, msg)
        } else {
            launch(Dispatchers.Main) {
                next.handler.channelRead(next, msg)
            }
        }
    }


    /**
     * The deferred is handed on untouched; this method never completes it.
     */
    fun write(msg: Any, listener: CompletableDeferred<Boolean>) {
        if (isMainThread()) {
            previous.handler.write(previous, msg, listener)
        } else {
            launch(Dispatchers.Main) {
                previous.handler.write(previous, msg, listener)
            }
        }
    }


    fun isMainThread(): Boolean {
        val thread = Thread.currentThread()
        val name = thread.name
        // The main thread is detected only by the thread name "main".
        return name == "main"
    }

    fun cancelScope() {
        // Exceptions from cancel are printed, not rethrown, so they never reach the caller of
        // fireChannelInactive.
        try {
            this.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
