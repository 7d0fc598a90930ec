package com.galronix.gs.online.app.ui.sync

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.service.ISyncDbService
import g.m.c.a.d.d.user.UserStore
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val DATA_SYNC_STARTING_PAGE_INDEX = 1

class DataPagingSource(private val dbService: ISyncDbService) : PagingSource<Int, Task>() {

    // The pager loads on the main thread, where Room refuses its queries.
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Task> = withContext(Dispatchers.IO) {
        val position = params.key ?: DATA_SYNC_STARTING_PAGE_INDEX
        try {
            var list = dbService.getLocalTasks()
            // Only tasks of the logged-in user are kept; a null list from the database becomes an
            // empty page.
            list = list?.filter { it.userId == UserStore.loadUserInfo()!!.userId } ?: ArrayList()
            // A row names its field, which the task table holds only by id.
            list.forEach { task -> dbService.getField(task.fieldId)?.let { task.field = it } }
            // Page count, counting 25 tasks per page
            val lastPage = list.size / 25 + 1
            // Each page carries its own 25 tasks of the filtered list.
            LoadResult.Page(
                data = list.drop((position - 1) * 25).take(25),
                prevKey = if (position == DATA_SYNC_STARTING_PAGE_INDEX) null else position - 1,
                nextKey = if (position == lastPage) null else position + 1
            )
        } catch (exception: Exception) {
            // Any failure while reading or filtering becomes an error result for the pager instead
            // of a crash.
            LoadResult.Error(exception)
        }
    }

    // Each load reads the whole table again, so a refresh starts from the first page.
    override fun getRefreshKey(state: PagingState<Int, Task>): Int? = null
}
