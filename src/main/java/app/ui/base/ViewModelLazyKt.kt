package app.ui.base

import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.galronix.gs.online.sdk.ui.base.BaseVmVu
import kotlin.reflect.KClass

/**
 * Builds a lazy ViewModel for a view unit, using the given store and either the supplied factory
 * or the activity's default one.
 */
@MainThread
fun <VM : ViewModel> BaseVmVu<*, *>.createViewModelLazy(
    viewModelClass: KClass<VM>,
    storeProducer: () -> ViewModelStore,
    factoryProducer: (() -> ViewModelProvider.Factory)?
): Lazy<VM> {
    // Falls back to the hosting activity's default factory
    val factory = factoryProducer ?: { (context as FragmentActivity).defaultViewModelProviderFactory }
    // ViewModelLazy resolves the instance on first access to value and caches it, so context must
    // be a FragmentActivity by then, or the cast throws.
    return ViewModelLazy(viewModelClass, storeProducer, factory)
}

/**
 * The view model of the activity the view unit is shown in.
 */
@MainThread
inline fun <reified VM : ViewModel> BaseVmVu<*, *>.viewModelOf(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = createViewModelLazy(VM::class, { (context as FragmentActivity).viewModelStore }, factoryProducer)
