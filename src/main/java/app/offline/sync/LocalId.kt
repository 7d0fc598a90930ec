/*
 * Allocates negative ids for locally created fields and requirements, counting down from the
 * smallest id already stored. It resolves the database services it needs from the repository
 * plugin on every call.
 */
package app.offline.sync

import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.service.IFieldDbService
import com.galronix.gs.online.lib.repository.service.IRequirementDbService
import com.lingyun.lib.component.plugin.PluginManager

object LocalId {

    suspend fun getFieldService(): IFieldDbService {
        // Throws NullPointerException when no RepositoryPlugin is registered; the service itself
        // arrives asynchronously and is awaited.
        val repositoryPlugin = PluginManager.getPlugin(RepositoryPlugin::class.java)!!

        return repositoryPlugin.getServiceAsync(IFieldDbService::class.java).await()
    }

    suspend fun getRequirementService(): IRequirementDbService {
        val repositoryPlugin = PluginManager.getPlugin(RepositoryPlugin::class.java)!!

        return repositoryPlugin.getServiceAsync(IRequirementDbService::class.java).await()
    }

    suspend fun getMinRequirementId(): Int? {
        val service = getRequirementService()
        return service.getMinRequirementId()
    }

    // Local ids are negative: one below the current minimum, or -1 if none is negative yet
    suspend fun newLocalFieldId(): Int {
        val service = getFieldService()
        val integer = service.getMinLocalFiedlId()

        // Example: a stored minimum of -3 gives -4, while a minimum of 7 or no ids at all gives
        // -1.
        val i = if (integer != null) {
            if (integer < 0) {
                integer - 1
            } else {
                -1
            }
        } else {
            -1
        }

        return i
    }

    suspend fun newLocalRequirementId(): Int {
        // The same rule as for fields, applied to the minimum requirement id.
        val integer = getMinRequirementId()

        val i = if (integer != null) {
            if (integer < 0) {
                integer - 1
            } else {
                -1
            }
        } else {
            -1
        }

        return i
    }
}
