/*
 * Loads requirement pages from the repository plugin's requirement service for the paging library,
 * with an optional search key. Each load resolves the service through PluginManager, requests one
 * page of NETWORK_PAGE_SIZE rows, and turns the reported total count into the last page number.
 */
package com.galronix.gs.online.app.ui.requirement

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.model.Requirement
import com.galronix.gs.online.lib.repository.service.IRequirementService
import com.lingyun.lib.component.plugin.PluginManager

/**
 * Page numbers are 1-based.
 */
private const val REQUIREMENT_STARTING_PAGE_INDEX = 1

class RequirementPagingSource(private val searchKey: String? = null) :
    PagingSource<Int, Requirement>() {
    /**
     * Returning null makes every refresh start again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Requirement>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Requirement> {
        return try {
            // The first load has no key, so it requests page 1.
            val page = params.key ?: REQUIREMENT_STARTING_PAGE_INDEX
            val result = requirementService().listRequirement(
                "2",
                searchKey ?: "",
                page,
                // Pages of NETWORK_PAGE_SIZE, as the page arithmetic below counts them (the first
                // load's loadSize is three pages, which made page 2 repeat its rows).
                RequirementViewModel.NETWORK_PAGE_SIZE
            ).await().result!!
            val list = result.list!!
            // Last page number derived from the total item count
            val nextKey = result.total / RequirementViewModel.NETWORK_PAGE_SIZE + 1
            LoadResult.Page(
                data = list,
                prevKey = if (page == REQUIREMENT_STARTING_PAGE_INDEX) null else page - 1,
                nextKey = if (page == nextKey) null else page + 1
            )
        } catch (exception: Exception) {
            // A failed request, a missing result or a missing list all end up here, and the paging
            // library shows them as an error state.
            LoadResult.Error(exception)
        }
    }

    /**
     * The service is looked up again on each load.
     */
    suspend fun requirementService() =
        PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!.getServiceAsync(
            IRequirementService::class.java
        ).await()
}
