// Stand-in for the com.lingyun component-plugin framework (see IPlugin.kt).
package com.lingyun.lib.component.plugin

import java.util.concurrent.ConcurrentHashMap

/** Named values handed to every plugin's config (the Android Context, the mode, services). */
class PluginContext {
    private val values = ConcurrentHashMap<String, Any>()

    fun setValue(key: String, value: Any) {
        values[key] = value
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String): T? = values[key] as T?
}
