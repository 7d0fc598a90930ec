/*
 * Base view unit that inflates its layout into view, lets subclasses bind it, and registers itself
 * as an observer of the host activity's lifecycle. init adds the observer when the context is a
 * ComponentActivity. onDestroy clears child views and removes it. Every other lifecycle hook is an
 * empty default.
 */
package com.galronix.gs.online.sdk.ui.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.kit.core.shared.ui.widget.base.ViewUnit

abstract class BaseVu<T> : ViewUnit<T> {
  override lateinit var view: View
  open var depth: Int = 0
  var isVisibleToUser: Boolean = false

  override var adapterPosition: Int = 0
  /**
   * The default callback ignores every value, so callBack can be invoked before a real one is
   * assigned.
   */
  override var callBack: (Any) -> Unit = NoOpCallBack

  override fun onViewBind(savedInstanceState: Bundle?) {}

  override fun init(inflater: LayoutInflater, container: ViewGroup?) {
    // With layoutId 0 nothing is inflated, view stays uninitialised and no observer is added, so
    // reading view afterwards throws.
    if (layoutId != 0) {
      // attachToRoot is false, so the container only supplies layout params and the caller must
      // add view itself.
      view = inflater.inflate(layoutId, container, false)
      bindView()
      if (context is ComponentActivity) {
        addLifecycleObserver((context as ComponentActivity).lifecycle)
      }
    }
  }

  open fun init(context: Context) {
    val inflater = LayoutInflater.from(context)
    init(inflater)
  }

  open fun finish() {
    if (context is Activity) {
      (context as Activity).finish()
    }
  }

  open fun refresh() {}

  open fun bindView() {}

  override fun bindData(data: T?) {}

  override fun onCreate() {}

  override fun onStart() {}

  override fun onResume() {}

  override fun onPause() {}

  override fun onStop() {}

  override fun onDestroy() {
    if (view is ViewGroup) {
      (view as ViewGroup).removeAllViews()
    }

    if (context is ComponentActivity) {
      removeLifecycleObserver((context as ComponentActivity).lifecycle)
    }
  }

  override fun onAny(owner: LifecycleOwner, event: Lifecycle.Event) {}

  override fun addLifecycleObserver(lifecycle: Lifecycle) {
    lifecycle.addObserver(this)
  }

  open fun setUserVisibleHint(isVisibleToUser: Boolean) {
    this.isVisibleToUser = isVisibleToUser
  }

  override fun removeLifecycleObserver(lifecycle: Lifecycle) {
    lifecycle.removeObserver(this)
  }

  private object NoOpCallBack : (Any) -> Unit {
    override fun invoke(param: Any) {
      // Do nothing
    }
  }
}
