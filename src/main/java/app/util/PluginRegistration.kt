package app.util

import android.content.Context
import com.lingyun.lib.component.plugin.AbstractPlugin
import com.lingyun.lib.component.plugin.PluginContext

/**
 * Registers the service found in the plugin context under the class's simple name,
 * or the given fallback instance when none is present.
 */
fun <T> AbstractPlugin.checkAndRegisterService(
    ctx: Context,
    context: PluginContext,
    clazz: Class<T>,
    o: T
) {
    // Classes that share a simple name across packages look up the same key.
    val key: String = clazz.simpleName
    // A non-null entry under the simple name wins; otherwise the fallback o is registered.
    val value: T? = context.getValue<T>(key)
    if (value != null) {
        registerService(clazz, value)
    } else {
        registerService(clazz, o)
    }
}
