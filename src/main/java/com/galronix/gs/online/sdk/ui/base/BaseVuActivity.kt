/*
 * Activity that creates its view unit by reflection from the class's first generic type argument,
 * inflates it, and makes its view the content view. preCreate runs before the unit exists.
 * initViewUnit runs after it is assigned but before inflation. Pause, resume and destroy are
 * forwarded to the unit, and onDestroy releases it.
 */
package com.galronix.gs.online.sdk.ui.base

import android.os.Bundle
import app.kit.core.shared.ui.widget.base.ViewUnit
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import java.lang.reflect.ParameterizedType
import timber.log.Timber

open class BaseVuActivity<V : ViewUnit<*>> : BaseActivity() {
  @JvmField
  var viewUnit: V? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    preCreate()
    val unit = createViewUnit()
    viewUnit = unit
    if (unit != null) {
      initViewUnit()
      unit.init(layoutInflater, null)
      ModePreferences.getInstance().applyTo(unit.view)
      setContentView(unit.view)
      unit.onViewBind(savedInstanceState)
      unit.addLifecycleObserver(lifecycle)
    }
  }

  open fun preCreate() {
    /* no-op **/
  }

  open fun initViewUnit() {
    /* no-op **/
  }

  override fun onDestroy() {
    super.onDestroy()
    viewUnit?.removeLifecycleObserver(lifecycle)
    viewUnit?.onDestroy()
    viewUnit = null
  }

  override fun onPause() {
    super.onPause()
    viewUnit?.onPause()
  }

  override fun onResume() {
    super.onResume()
    viewUnit?.onResume()
  }

  @Suppress("UNCHECKED_CAST")
  fun createViewUnit(): V? {
    try {
      val superclass = javaClass.genericSuperclass
      // Only a class whose direct superclass is parameterized gets a unit. Deeper subclasses and
      // types that cannot be instantiated yield null, and onCreate then sets no content view.
      if (superclass is ParameterizedType) {
        val type = superclass.actualTypeArguments[0]
        return (type as Class<V>).newInstance()
      }
    } catch (e: Exception) {
      Timber.e(e)
    }
    return null
  }
}
