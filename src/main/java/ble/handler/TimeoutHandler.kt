/*
 * Runs up to three countdown coroutines, for read, write and total inactivity, and reports the one
 * that expires as a TimeoutEvent through the channel's pipeline. The timers start when the channel
 * becomes active. Each read restarts the read and total timers, and each write restarts the write
 * and total timers, so total measures the time since the last activity of either kind. Going
 * inactive cancels the shared scope, which stops every timer.
 */
package ble.handler

import ble.channel.ChannelContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * 读写/总超时处理，若返回 UserEvent 则表示发生了超时
 */
class TimeoutHandler(
    private val readTimeoutMillis: Long,
    private val writeTimeoutMillis: Long = -1,
    private val totalTimeoutMillis: Long = -1
) : ProtocolHandler(), CoroutineScope {

    /**
     * Timers run on Dispatchers.Default, so timeout events fire off the caller's thread. After
     * channelInactive cancels this scope, it launches only cancelled jobs, so one instance serves
     * a single active period.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /**
     * Null means the timer is disabled, because channelRead and write restart only the timers that
     * channelActive started.
     */
    private var readJob: Job? = null
    private var writeJob: Job? = null
    private var totalJob: Job? = null

    override fun channelActive(context: ChannelContext) {
        context.fireChannelActive()
        // A value of Integer.MAX_VALUE or below zero disables the timer. For example,
        // readTimeoutMillis 5000 fires READ_TIMEOUT 5 s after activation unless a read arrives
        // first.
        if (readTimeoutMillis != Integer.MAX_VALUE.toLong() && readTimeoutMillis >= 0) {
            this.readJob = launch {
                delay(readTimeoutMillis)
                fireReadTimeout(context)
            }
        }
        if (writeTimeoutMillis != Integer.MAX_VALUE.toLong() && writeTimeoutMillis >= 0) {
            this.writeJob = launch {
                delay(writeTimeoutMillis)
                fireWriteTimeout(context)
            }
        }
        if (totalTimeoutMillis != Integer.MAX_VALUE.toLong() && totalTimeoutMillis >= 0) {
            this.totalJob = launch {
                delay(totalTimeoutMillis)
                fireTotalTimeout(context)
            }
        }
    }

    override fun channelInactive(context: ChannelContext) {
        context.fireChannelInactive()
        try {
            scope.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun userEventTriggered(context: ChannelContext, event: Any) {
        context.fireUserEventTriggered(event)
    }

    override fun channelRead(context: ChannelContext, msg: Any) {
        context.fireChannelRead(msg)

        // The countdown restarts from zero on each read, so a read at 4.9 s of a 5 s timeout moves
        // the event to 9.9 s.
        readJob?.let {
            it.cancel()
            readJob = launch {
                delay(readTimeoutMillis)
                fireReadTimeout(context)
            }
        }

        totalJob?.let {
            it.cancel()
            totalJob = launch {
                delay(totalTimeoutMillis)
                fireTotalTimeout(context)
            }
        }
    }

    override fun write(context: ChannelContext, msg: Any, listener: CompletableDeferred<Boolean>) {
        context.write(msg, listener)

        writeJob?.let {
            it.cancel()
            writeJob = launch {
                delay(writeTimeoutMillis)
                fireWriteTimeout(context)
            }
        }

        totalJob?.let {
            it.cancel()
            totalJob = launch {
                delay(totalTimeoutMillis)
                fireTotalTimeout(context)
            }
        }
    }

    fun fireReadTimeout(ctx: ChannelContext) {
        ctx.channel.pipeline().fireEvent(TimeoutEvent(TimeoutType.READ_TIMEOUT))
    }

    fun fireTotalTimeout(ctx: ChannelContext) {
        ctx.channel.pipeline().fireEvent(TimeoutEvent(TimeoutType.TOTAL_TIMEOUT))
    }

    fun fireWriteTimeout(ctx: ChannelContext) {
        ctx.channel.pipeline().fireEvent(TimeoutEvent(TimeoutType.WRITE_TIMEOUT))
    }

}
