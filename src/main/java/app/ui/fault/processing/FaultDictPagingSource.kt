/*
 * Loads a task sortie's UAV error codes from FaultService in pages of 20 for the paging library.
 * The key is a zero-based page number. A failed request or an empty result becomes a paging error
 * instead of an exception.
 */
package app.ui.fault.processing

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.repository.api.FaultService
import com.galronix.gs.online.lib.repository.bean.UavErrorCode

class FaultDictPagingSource(
    private val service: FaultService,
    private val taskCode: String,
    private val sortieCode: String
) : PagingSource<Int, UavErrorCode>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, UavErrorCode> {
        // The first load comes with no key and so starts at page 0.
        val pageNum = params.key ?: 0
        return try {
            val response = service.listUavErrorCodes(
                taskCode,
                sortieCode,
                pageNum,
                20
            ).await()

            // A null result makes the !! throw, and the catch below turns that into
            // LoadResult.Error.
            val records = response.result!!.list

            // The last page index is found by dividing the total by 20 and dropping the fraction.
            // For example, a total of 45 gives 2.25, which becomes 2, so pages 0, 1 and 2 are
            // loaded and nextKey is null on page 2.
            val totalPages = (response.result!!.total.toDouble() / 20).toInt()

            LoadResult.Page(
                data = records,
                prevKey = if (pageNum == 0) null else pageNum - 1,
                nextKey = if (pageNum == totalPages) null else pageNum + 1
            )
        } catch (e: Exception) {
            // Network, parsing and null-result failures all arrive here, and paging shows them as
            // a load error.
            LoadResult.Error(e)
        }
    }

    /**
     * With no refresh key, every invalidation reloads from page 0.
     */
    override fun getRefreshKey(state: PagingState<Int, UavErrorCode>): Int? = null

}
