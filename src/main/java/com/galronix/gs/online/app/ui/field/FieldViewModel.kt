/*
 * Talks to IFieldService through the repository plugin and turns its answers into paged flows or
 * one-shot LiveData for the field screens. Paged lists come from FieldPagingSource, which asks for
 * NETWORK_PAGE_SIZE fields at a time. The nearby map list, binding and unbinding each emit a
 * single result object. That object carries the server's message, or a generic network error text
 * when a call fails or throws, so failures come back as values rather than exceptions.
 */
package com.galronix.gs.online.app.ui.field

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.task.BooleanResponseResult
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.bean.FieldInfo
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.service.IFieldService
import com.lingyun.lib.component.plugin.PluginManager
import app.xlog.XlogManager
import kotlinx.coroutines.flow.Flow

/**
 * The nearby fields drawn on the map (listfFie), or the error text when the list could not be had.
 */
class FieldListResult(val listfFie: FieldInfo? = null, val error: String? = null)

/**
 * The fields of a work order: the paged bound (isBind) or addable list, the bound fields nearest a
 * map point, and binding or unbinding fields.
 */
class FieldViewModel : ViewModel() {
    companion object {
        /**
         * Used both as the Pager's page size and as the size sent to the backend, which keeps the
         * next-page test in FieldPagingSource consistent.
         */
        const val NETWORK_PAGE_SIZE = 25

        /** How many of the nearest bound fields are drawn on the map. */
        const val NEARBY_FIELD_COUNT = 100
    }

    fun listFields(
        isBind: Boolean,
        lat: Double,
        lng: Double,
        distanceKm: Double,
        requirementId: Int,
        searchKey: String? = null
    ): Flow<PagingData<Field>> {
        // Each call builds a new Pager starting at page 1. A fresh source is made on every refresh
        // because a PagingSource cannot be reused after invalidation. cachedIn keeps loaded pages
        // while the view model lives, so collectors that resubscribe don't reload.
        return Pager(
            config = PagingConfig(pageSize = NETWORK_PAGE_SIZE, enablePlaceholders = false),
            pagingSourceFactory = {
                FieldPagingSource(if (isBind) 1 else 0, lat, lng, distanceKm, requirementId, searchKey ?: "")
            }
        ).flow.cachedIn(viewModelScope)
    }

    /**
     * The bound fields of the work order, nearest to lat/lon first.
     */
    fun loadBindDistanceSortData(requirementId: Int, lat: Double, lon: Double, searchKey: String): LiveData<FieldListResult> =
        liveData {
            emit(try {
                // Asks for page 1 of bound fields with NEARBY_FIELD_COUNT rows; listField takes
                // longitude before latitude, hence lon then lat.
                val response = fieldService().listField(1, lon, lat, 0.0, 1, NEARBY_FIELD_COUNT, searchKey, requirementId).await()
                // A non-success answer keeps its server message; a null message falls back to the
                // network error text.
                if (response.isSuccess) FieldListResult(response.result) else FieldListResult(error = errorText(response.message))
            } catch (e: Exception) {
                FieldListResult(error = errorText(e.message))
            })
        }

    fun bindFields(requirementId: Int, fieldIds: List<Int>): LiveData<BooleanResponseResult> = liveData {
        // The ids go as one comma-joined string, for example [3, 5, 8] becomes 3,5,8.
        emit(booleanResult { fieldService().bindField(requirementId, fieldIds.joinToString(",")).await() })
    }

    fun unBindField(requirementId: Int, fieldId: Int): LiveData<BooleanResponseResult> = liveData {
        emit(booleanResult { fieldService().unbindField(requirementId, fieldId.toString()).await() })
    }

    /**
     * Maps a call's answer to success, or to failure with the server message; a thrown exception
     * becomes a failure carrying its own message.
     */
    private suspend fun booleanResult(call: suspend () -> com.galronix.gs.online.lib.repository.bean.BaseResponse<Any>): BooleanResponseResult =
        try {
            val response = call()
            if (response.isSuccess) BooleanResponseResult(true) else BooleanResponseResult(false, errorText(response.message))
        } catch (e: Exception) {
            BooleanResponseResult(false, errorText(e.message))
        }

    /**
     * Falls back to the localized network error string when the message is null.
     */
    private fun errorText(message: String?): String =
        message ?: XlogManager.mApplication.getString(R.string.network_error)
}

/**
 * Pages of fields from IFieldService.listField; the backend counts pages from 1 and reports the
 * number of matching fields in count.
 */
class FieldPagingSource(
    private val isBind: Int,
    private val lat: Double,
    private val lng: Double,
    private val distanceKm: Double,
    private val requirementId: Int,
    private val searchKey: String
) : PagingSource<Int, Field>() {

    /**
     * With no refresh key, every refresh starts again at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Field>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Field> {
        return try {
            // The first load has no key, so pages count from 1 as the backend expects.
            val page = params.key ?: 1
            // result!! throws on a null result, and the catch turns that into LoadResult.Error
            // like any other failure.
            val result = fieldService().listField(
                isBind, lng, lat, distanceKm, page, FieldViewModel.NETWORK_PAGE_SIZE, searchKey, requirementId
            ).await().result!!
            // A null list is treated as an empty page.
            val list = result.autoField ?: emptyList()
            // Loading stops once a page comes back empty or the pages so far cover count. With 60
            // fields, page 2 ends at 50, so page 3 follows; page 3 ends at 75, so no further page
            // is requested.
            LoadResult.Page(
                data = list,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (list.isEmpty() || page * FieldViewModel.NETWORK_PAGE_SIZE >= result.count) null else page + 1
            )
        } catch (exception: Exception) {
            // Any exception reaches the list through Paging's load state rather than being thrown
            // to the collector.
            LoadResult.Error(exception)
        }
    }
}

/**
 * Throws if the repository plugin isn't registered.
 */
private suspend fun fieldService(): IFieldService =
    PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!.getServiceAsync(
        IFieldService::class.java
    ).await()
