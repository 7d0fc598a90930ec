package app.ui.fault.processing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.common.util.SharedPrefsStore
import app.repository.api.FaultService
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.bean.FaultDictInfo
import com.galronix.gs.online.lib.repository.bean.UavErrorCode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lingyun.lib.component.plugin.PluginManager
import kotlinx.coroutines.flow.Flow

class FaultListViewModel(): ViewModel() {

    suspend fun getUavErrorCodeList(taskCode: String, sortieCode: String): Flow<PagingData<UavErrorCode>> {
        // The service is resolved once, so every PagingSource created on refresh reuses the same
        // instance.
        val service = faultService()
        return Pager(PagingConfig(pageSize = 20, enablePlaceholders = false),
            pagingSourceFactory = { FaultDictPagingSource(service, taskCode, sortieCode) }).flow.cachedIn(viewModelScope)
    }
    /**
     * 故障服务
     */
    suspend fun faultService(): FaultService {
        // Throws if the repository plugin is not registered, and suspends until the service
        // becomes available.
        return PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
            .getServiceAsync(FaultService::class.java).await()
    }

    companion object {
        var faultDictCache = arrayListOf<FaultDictInfo>()

        /**
         * Returns the cached fault dictionary, or the one stored in preferences when the cache is empty.
         */
        fun getFaultDict(): ArrayList<FaultDictInfo> {
            // An empty cache falls back to the stored JSON. The parsed list is put into the cache,
            // so the callers that read the dictionary once per fault code don't parse it again.
            if (faultDictCache.isEmpty()) {
                val dictString = SharedPrefsStore.getString("faultDict")
                val list: ArrayList<FaultDictInfo> = if (dictString.isNullOrEmpty()) {
                    arrayListOf()
                } else {
                    Gson().fromJson(dictString, object : TypeToken<List<FaultDictInfo>>() {}.type)
                }
                faultDictCache.addAll(list)
            }
            return faultDictCache
        }
    }
}
