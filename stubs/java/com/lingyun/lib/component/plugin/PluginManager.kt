// Stand-in for the com.lingyun component-plugin framework (see IPlugin.kt).
package com.lingyun.lib.component.plugin

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Registers the plugins and their dependencies, and starts them level by level. */
object PluginManager {

    private val plugins = LinkedHashMap<String, IPlugin>()
    private val dependencies = HashMap<IPlugin, MutableSet<IPlugin>>()
    private var levels: List<List<IPlugin>> = emptyList()
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    fun registerPlugin(plugin: IPlugin) {
        plugins[plugin.name] = plugin
    }

    /** [plugin] needs [dependency]: it is configured after it. */
    fun dependenciesOn(plugin: IPlugin, dependency: IPlugin) {
        dependencies.getOrPut(plugin) { LinkedHashSet() }.add(dependency)
    }

    /** Refuses dependencies that close a circle. */
    fun checkCloseCircle() {
        val done = HashSet<IPlugin>()
        fun visit(plugin: IPlugin, path: List<IPlugin>) {
            check(plugin !in path) { "plugin dependency circle: ${(path + plugin).joinToString(" -> ") { it.name }}" }
            if (!done.add(plugin)) return
            dependencies[plugin]?.forEach { visit(it, path + plugin) }
        }
        plugins.values.forEach { visit(it, emptyList()) }
    }

    /** Orders the plugins into levels: each plugin one level above the deepest it depends on. */
    fun optimizationHierarchy() {
        val level = HashMap<IPlugin, Int>()
        fun levelOf(plugin: IPlugin): Int = level.getOrPut(plugin) {
            (dependencies[plugin]?.maxOfOrNull { levelOf(it) + 1 }) ?: 0
        }
        levels = plugins.values.groupBy { levelOf(it) }.toSortedMap().values.toList()
    }

    fun printNode(): String = levels.withIndex().joinToString("\n") { (i, level) -> "$i: ${level.joinToString { it.name }}" }

    /**
     * Configures each level's plugins together, in their own scopes, after the level below is
     * configured; each plugin's executeAsync starts when it is configured.
     */
    fun startPlugin(context: PluginContext): Job {
        optimizationHierarchy()
        return scope.launch {
            for (level in levels) {
                level.map { plugin ->
                    async {
                        withContext((plugin as? CoroutineScope)?.coroutineContext?.get(ContinuationInterceptor) ?: EmptyCoroutineContext) {
                            plugin.config(context)
                        }
                        plugin.executeAsync(context)
                    }
                }.awaitAll()
            }
        }
    }

    /** Configures every plugin again with [context] (e.g. on a switch between online and offline). */
    fun restart(context: PluginContext): Job {
        plugins.values.forEach { (it as? AbstractPlugin)?.clearServices() }
        return startPlugin(context)
    }

    fun getPlugin(name: String): IPlugin? = plugins[name]

    fun getPlugin(clazz: Class<*>): IPlugin? = plugins[clazz.simpleName]
}
