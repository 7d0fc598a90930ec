/*
 * Supplies paged task lists to the UI and converts a selected state index into a status filter
 * code. Each pagedTasks call builds its own Pager, and its cached flow lives as long as the
 * ViewModel.
 */
package app.task.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.galronix.gs.online.lib.repository.bean.TaskInfo
import kotlinx.coroutines.flow.Flow

class TaskListViewModel : ViewModel() {
    /**
     * 获取任务列表分页数据
     * @param taskState 任务状态
     * @param sortField 排序字段
     * @param sortRule 排序规则
     * @param searchKey 搜索内容
     */
    fun pagedTasks(
        taskState: String,
        sortField: String,
        sortRule: String,
        searchKey: String
    ): Flow<PagingData<TaskInfo>> {
        // Twenty items per page, with no placeholders. The factory lambda builds a fresh
        // TaskPagingSource on every invalidation, always with the same four arguments.
        return Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            TaskPagingSource(viewModelScope, taskState, sortField, sortRule, searchKey)
        }.flow.cachedIn(viewModelScope)
    }

    fun toFilterCode(index: Int): String {
        // The mapping follows enum ordinals, so reordering TaskState changes the result. For
        // example, index 2 is FINISH and gives "F", and an unknown index gives "".
        return when (index) {
            TaskState.ALL.ordinal -> "F,E"
            TaskState.FINISH.ordinal -> "F"
            TaskState.WORKING.ordinal -> "E"
            else -> ""
        }
    }
}
