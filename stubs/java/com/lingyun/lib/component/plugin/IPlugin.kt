// Stand-in for the com.lingyun component-plugin framework (not served): own code written from the
// app's calls. A plugin configures itself from a PluginContext, registers services by their
// interface and hands them out; PluginManager starts the plugins in dependency order.
package com.lingyun.lib.component.plugin

import kotlinx.coroutines.Deferred

interface IPlugin {
    /** The key PluginManager.getPlugin finds it by: the plugin class's simple name. */
    val name: String

    /** Registers the plugin's services; runs after the plugins it depends on are configured. */
    suspend fun config(context: PluginContext)

    /** The plugin's own work, started once it is configured. */
    fun executeAsync(context: PluginContext): Deferred<Any>

    /** The service registered under [clazz], once it is registered. */
    fun <T> getServiceAsync(clazz: Class<T>): Deferred<T>
}
