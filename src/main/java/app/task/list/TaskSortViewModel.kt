/*
 * Keeps a descending/ascending toggle for each sort button and emits the sort request for the
 * button that was tapped.
 */
package app.task.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.repository.Repository
import app.repository.RepositoryViewModel
import com.galronix.gs.online.app.R

class TaskSortViewModel : RepositoryViewModel<Repository>() {

    /**
     * One flag per column, in the order time, area, distance; true maps to DESC through
     * formatSortOrder.
     */
    private val tags = arrayListOf(true, true, true)

    /**
     * 改变任务的排序
     */
    fun changeTaskSort(viewId: Int): LiveData<TaskSort> =
        liveData {
            // The flag flips before the order is derived, while the emitted second field carries
            // the old value. For example, a first tap on ll_time emits (0, true, "start_at",
            // "ASC"). Any other id emits nothing.
            when (viewId) {
                R.id.ll_time -> {
                    val e = tags[0]
                    tags[0] = !tags[0]
                    val sort = formatSortOrder(tags[0])
                    emit(TaskSort(0, e, "start_at", sort))
                }
                R.id.ll_area -> {
                    val e = tags[1]
                    tags[1] = !tags[1]
                    val sort = formatSortOrder(tags[1])
                    emit(TaskSort(1, e, "estimate_area", sort))
                }
                R.id.ll_distance -> {
                    val e = tags[2]
                    tags[2] = !tags[2]
                    val sort = formatSortOrder(tags[2])
                    emit(TaskSort(2, e, "distance", sort))

                }
            }
        }

    fun formatSortOrder(tag: Boolean) = if (tag) "DESC" else "ASC"


}
