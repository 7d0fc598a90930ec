/*
 * Loads tasks 20 per page, using the filter, sort and search values given at construction. For
 * each load it takes the task service and waits up to three seconds for the device location. It
 * then asks for that page near that position. The page number becomes the key for the pages before
 * and after it.
 */
package app.task.list

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.map.layers.LocationTracker
import com.galronix.gs.online.lib.repository.bean.TaskInfo
import com.galronix.gs.online.lib.repository.service.ITaskService
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.lingyun.lib.component.plugin.PluginManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class TaskPagingSource(
    scope: CoroutineScope,
    private val taskState: String,
    private val sortField: String,
    private val sortRule: String,
    private val searchKey: String
) : PagingSource<Int, TaskInfo>() {

    private suspend fun getTaskService(): ITaskService {
        return PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!.
        getServiceAsync(ITaskService::class.java).await()
    }

    /**
     * A null refresh key makes every refresh start again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, TaskInfo>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TaskInfo> {
        val page = params.key ?: 1
        val taskService = getTaskService()
        // Returns null if no location arrives within 3,000 ms. The `!!` below then throws, and the
        // catch turns that into LoadResult.Error.
        val latLng = withTimeoutOrNull(3_000) { LocationTracker.awaitLocation()}
        return try {
            val response = taskService.listTaskAsync(page, 20, taskState, sortField,
                sortRule, null, latLng!!.longitude, latLng.latitude, searchKey).await()
            val list = response.result!!.list
            LoadResult.Page(
                data = list,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (page == response.result!!.total / 20 + 1) null else page + 1)
        }catch (e:Exception) {
            LoadResult.Error(e)
        }
    }
}
