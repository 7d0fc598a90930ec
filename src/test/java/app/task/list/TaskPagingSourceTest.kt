/*
 * Seeds 22 finished and 3 working tasks on one field, then drives TaskPagingSource.load directly,
 * the way the Pager would. The fixture's plugin is registered with PluginManager because the
 * source is built without the fixture and must find its services there. LocationTracker holds the
 * phone's fix: with no fix the load fails, and with one each task gets its field's distance. Pages
 * are numbered from 1, hold 20 tasks each, and are sorted by start_at, newest first.
 */
package app.task.list

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import app.map.layers.LocationTracker
import app.map.tiles.coord.CoordType
import app.map.tiles.coord.LocationInfo
import app.repository.api.OnlineRepositoryFixture
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.Requirement
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.model.WorkStatus
import com.galronix.gs.online.lib.repository.service.ITaskService
import com.lingyun.lib.component.plugin.PluginManager
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The task list screen's paging: my tasks in the chosen state, 20 a page, near the phone's location. */
@RunWith(RobolectricTestRunner::class)
class TaskPagingSourceTest {

    private lateinit var f: OnlineRepositoryFixture
    /**
     * Used only for its viewModelScope and for toFilterCode, which maps a tab's ordinal to the
     * filter the source sends.
     */
    private val viewModel = TaskListViewModel()

    @Before
    fun setUp() {
        f = OnlineRepositoryFixture()
        PluginManager.registerPlugin(f.plugin) // as App.initPlugins does
        val service = f.service(ITaskService::class.java)
        val order = f.workOrders.addRequirement(f.server.gson.toJsonTree(Requirement().apply {
            requirementName = "Rice spraying"; status = 2
        }).asJsonObject).get("requirementId").asInt
        // The field is parsed back from the store's reply, so it carries the id the store
        // assigned.
        val paddy = f.server.gson.fromJson(f.workOrders.upsertField(f.server.gson.toJsonTree(Field().apply {
            fieldCode = "F-1"; fieldName = "North paddy"; latitude = 30.05; longitude = 120.0; estimateArea = 12f
            requirementId = order; isBind = true; borderData = "[[30.05,120.0]]"
        }).asJsonObject), Field::class.java)
        // 22 finished tasks (T-01 oldest .. T-22 newest) and 3 working ones.
        runBlocking {
            (1..25).forEach { i ->
                assertTrue(service.addOrModifyTaskAsync(Task().apply {
                    taskCode = "T-%02d".format(i); field = paddy; fieldCode = paddy.fieldCode; requirementId = order
                    // startAt grows with i, so the newest-first order runs from T-22 down for
                    // finished tasks and from T-25 down for working ones.
                    taskState = if (i <= 22) WorkStatus.FINISH else WorkStatus.EXCUTING; startAt = 1_000L * i
                }).await().isSuccess)
            }
        }
    }

    @After
    fun tearDown() = f.close()

    private fun source(state: TaskState) =
        TaskPagingSource(viewModel.viewModelScope, viewModel.toFilterCode(state.ordinal), "start_at", "DESC", "")

    @Test
    fun listMyTasksByState() = runTest {
        // No fix within the wait: the load fails.
        LocationTracker.location = null
        // The refresh asks for 60, yet the pages below still hold 20 tasks each.
        val failed = source(TaskState.ALL).load(LoadParams.Refresh(null, 60, false))
        assertTrue(failed is LoadResult.Error)

        // The phone's fix, fed as LocationManager2's listener does.
        LocationTracker.updateLocation(LocationInfo(0L, 30.0, 120.0, 0.0, 0f, 0f, 5f, 1, null, null, null, null, null,
            null, null, null, null, null, null, null, 0, null, 1, CoordType.WGS84))

        // Finished tab: the first page (the Pager's refresh), then the one it appends.
        val finished = source(TaskState.FINISH)
        val first = finished.load(LoadParams.Refresh(null, 60, false)) as LoadResult.Page
        // The 20 newest finished tasks, T-22 down to T-03.
        assertEquals((22 downTo 3).map { "T-%02d".format(it) }, first.data.map { it.taskCode })
        assertNull(first.prevKey)
        // Page 1 has no previous key; 22 finished tasks need a second page.
        assertEquals(2, first.nextKey)
        // The field lies 0.05° north of the fix: 0.05 × 111195 ≈ 5560 m.
        assertEquals(5560.0, first.data[0].fieldDistance, 50.0) // metres from the fix to the field
        val second = finished.load(LoadParams.Append(2, 20, false)) as LoadResult.Page
        // The remaining 22 - 20 = 2 finished tasks.
        assertEquals(listOf("T-02", "T-01"), second.data.map { it.taskCode })
        assertEquals(1, second.prevKey)
        // No next key once the last page is reached.
        assertNull(second.nextKey)

        // Working tab: one page; All tab: both states.
        val working = source(TaskState.WORKING).load(LoadParams.Refresh(null, 60, false)) as LoadResult.Page
        assertEquals(listOf("T-25", "T-24", "T-23"), working.data.map { it.taskCode })
        assertNull(working.nextKey)
        val all = source(TaskState.ALL).load(LoadParams.Refresh(null, 60, false)) as LoadResult.Page
        assertEquals("T-25", all.data[0].taskCode)
        // 25 tasks do not fit in one page of 20, so a second page follows.
        assertEquals(2, all.nextKey)
    }
}
