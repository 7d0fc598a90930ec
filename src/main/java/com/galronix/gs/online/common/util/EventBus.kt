/*
 * Keeps a single process-wide channel of Event values: producers emit into one MutableSharedFlow
 * held by this object, and subscribers collect its read-only view through a predicate. Each emit
 * runs in a newly launched coroutine, either in a LifecycleOwner's lifecycleScope or in
 * GlobalScope. The flow has no replay or buffer, so an event sent while nobody subscribes is
 * dropped, and emit suspends until every current subscriber has taken it.
 */
package com.galronix.gs.online.common.util

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber
/**
 * EventBus 事件流 可用于全局的手动触发的信息同步使用
 */
@Keep
object EventBus {

    /**
     * 使用 emit 进行发送事件, 是raw control 方式
     */
    private val mutableSharedFlow = MutableSharedFlow<Event>()

    /**
     * 订阅者逻辑
     */
    private val asSharedFlow = mutableSharedFlow.asSharedFlow()

    init {
        // 记录订阅者数量的变化
        GlobalScope.launch {
            // subscriptionCount changes each time a subscriber starts or stops, and this collector
            // keeps running in GlobalScope for as long as the process lives.
            mutableSharedFlow.subscriptionCount.collect {
                Timber.d("subscriptionCount $it")
            }
        }
    }

    /**
     * 订阅使用的只读事件流
     */
    fun getEventBus(): SharedFlow<Event> = asSharedFlow

    /**
     * 在 lifecycleScope 中发送事件
     */
    fun <T : Event> LifecycleOwner.produceEvent(event: T) = this.lifecycleScope.launch {
        mutableSharedFlow.emit(event)
    }

    /**
     * 使用globalScope发送还是应该尽可能在ViewModel或者其它内流程中控制不要使用globa全局的
     */
    fun <T : Event> produceEventGlobal(event: T) {
        GlobalScope.launch {
            mutableSharedFlow.emit(event)
        }
    }

    /**
     * The emit waits while the owner is below CREATED, so the event can arrive later than the
     * call.
     */
    fun <T : Event> LifecycleOwner.produceEventWhenCreated(event: T) = this.lifecycleScope.launchWhenCreated {
        mutableSharedFlow.emit(event)
    }

    fun <T : Event> LifecycleOwner.produceEventWhenResumed(event: T) = this.lifecycleScope.launchWhenResumed {
        mutableSharedFlow.emit(event)
    }

    fun <T : Event> LifecycleOwner.produceEventWhenStared(event: T) = this.lifecycleScope.launchWhenStarted {
        mutableSharedFlow.emit(event)
    }

    /**
     * eventBus 事件响应实现
     */
    fun LifecycleOwner.subscribeEvent(
        predicate: suspend (Event) -> Boolean, action: suspend (Event) -> Unit
    ): Job = getEventBus().filter {
        // Each subscriber runs action on the events it receives one after another, and because
        // nothing is buffered, a slow action also holds back the emitters.
        predicate(it)
    }.onEach(action).cancellable().launchIn(this.lifecycleScope)


    fun subscribeEvent(
        predicate: suspend (Event) -> Boolean, action: suspend (Event) -> Unit
    ): Job = getEventBus().filter {
        // Nothing cancels this automatically, so the caller has to cancel the returned Job.
        predicate(it)
    }.onEach(action).cancellable().launchIn(GlobalScope)

}

/** The screens' form: the events of type T, handled in the owner's lifecycle scope. */
inline fun <reified T : Event> LifecycleOwner.subscribeEvent(noinline action: suspend (T) -> Unit): Job =
    with(EventBus) { this@subscribeEvent.subscribeEvent({ it is T }) { action(it as T) } }
