/*
 * Defines the contract of a view unit. init inflates layoutId into view, onViewBind receives the
 * saved state, and bindData fills the unit for each item, possibly with null. containerView and
 * context both read view, so synthetic view lookups and context work only once init has set it.
 * The annotated callbacks run once the unit observes a host Lifecycle, and onAny is called on
 * every event in addition to the specific callback.
 */
package app.kit.core.shared.ui.widget.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.android.extensions.LayoutContainer

/**
 * A view unit ("Vu"): one inflated layout bound to an item of type T, hosted by an activity
 * (BaseVuActivity), a fragment (PageFragment) or a list row (ItemBinder). It follows its host's
 * lifecycle as an observer and reports taps through [callBack].
 */
@Suppress("DEPRECATION")
interface ViewUnit<T> : LifecycleObserver, LayoutContainer {
    /** The layout that init inflates; 0 inflates nothing. */
    val layoutId: Int
    var view: View
    var adapterPosition: Int
    /**
     * Receives whatever value the unit reports upward; its type and meaning are agreed between
     * host and unit.
     */
    var callBack: (Any) -> Unit

    val context: Context get() = view.context
    override val containerView: View get() = view

    fun init(inflater: LayoutInflater, container: ViewGroup? = null)
    fun onViewBind(savedInstanceState: Bundle?)
    fun bindData(data: T?)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE) fun onCreate()
    @OnLifecycleEvent(Lifecycle.Event.ON_START) fun onStart()
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME) fun onResume()
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE) fun onPause()
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP) fun onStop()
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY) fun onDestroy()
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY) fun onAny(owner: LifecycleOwner, event: Lifecycle.Event)

    fun addLifecycleObserver(lifecycle: Lifecycle)
    fun removeLifecycleObserver(lifecycle: Lifecycle)
}
