// Stand-in for the com.lingyun component-plugin framework (see IPlugin.kt).
package com.lingyun.lib.component.plugin

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/** A plugin running in [scope], keeping its services by interface. */
abstract class AbstractPlugin(scope: CoroutineScope, override val name: String) : IPlugin, CoroutineScope by scope {

    private val services = HashMap<Class<*>, CompletableDeferred<Any?>>()

    private fun slot(clazz: Class<*>) = synchronized(services) { services.getOrPut(clazz) { CompletableDeferred() } }

    /** Registers [service] under [clazz]; a later registration under the same class replaces it. */
    fun <T> registerService(clazz: Class<T>, service: T) {
        synchronized(services) {
            if (services[clazz]?.isCompleted == true) services.remove(clazz)
            slot(clazz).complete(service)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getServiceAsync(clazz: Class<T>): Deferred<T> = slot(clazz) as Deferred<T>

    /** The service registered under [clazz]; it must be registered already. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getConfigService(clazz: Class<T>): T {
        val slot = slot(clazz)
        check(slot.isCompleted) { "${clazz.simpleName} is not registered in $name" }
        return slot.getCompleted() as T
    }

    /** Forgets every service, before the plugin is configured again. */
    internal fun clearServices() = synchronized(services) { services.clear() }
}
