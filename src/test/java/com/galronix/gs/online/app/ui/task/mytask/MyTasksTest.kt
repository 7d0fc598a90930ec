/*
 * Exercises the task list reached from the drawer, against a PilotRig backend with work-order and
 * task endpoints. The test creates one work order, then seeds three tasks on three fields through
 * the repository plugin's task service on an IO coroutine, and fixes the phone's location. It then
 * checks the three tab lists (all, working, finished) for order by start time and by area, and the
 * distance on a finished row. It also checks the trail drawn in a task's detail from flight points
 * added to the backend, and the report link the row opens as a view intent.
 */
package com.galronix.gs.online.app.ui.task.mytask

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.map.layers.LocationTracker
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.Point
import app.map.tiles.coord.CoordType
import app.map.tiles.coord.LocationInfo
import com.galronix.gs.online.app.PilotRig
import com.galronix.gs.online.app.PilotRig.Companion.open
import com.galronix.gs.online.app.PilotRig.Companion.waitUntil
import com.galronix.gs.online.app.R
import app.task.list.TaskListAdapter
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.Requirement
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.model.UavPosition
import com.galronix.gs.online.lib.repository.model.WorkStatus
import com.galronix.gs.online.lib.repository.service.ITaskService
import com.lingyun.lib.component.plugin.PluginManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.UnicomTaskEndpoints
import stubs.server.UnicomWorkOrderEndpoints

/**
 * My tasks from the drawer: the tabs list the pilot's tasks by state, newest first, and re-sort
 * by area; a finished task opens its detail, with its trail on the map, and its work report.
 */
@RunWith(RobolectricTestRunner::class)
class MyTasksTest {

    /** Waits until the list holds the tasks of these fields, in this order. */
    private fun RecyclerView.shows(vararg fields: String) = waitUntil("the rows ${fields.toList()}") {
        (adapter as TaskListAdapter).snapshot().map { it?.fieldName }.takeIf { it == fields.toList() }
    }

    @Test
    fun listsSortsAndOpensTasks() {
        val main = rig.mainScreen()
        // The work order is created on the backend from a serialised Requirement. Its returned
        // requirementId ties the fields and tasks below to it.
        val order = workOrders.addRequirement(rig.server.gson.toJsonTree(Requirement().apply {
            requirementName = "Rice spraying"; status = 2 }).asJsonObject).get("requirementId").asInt
        // three tasks on three fields: finished, working, finished; areas 12, 5 and 8
        val seeded = GlobalScope.async(Dispatchers.IO) {
            // The plugin manager gives the service asynchronously, so it is awaited inside the
            // coroutine.
            val service = PluginManager.getPlugin(RepositoryPlugin::class.java)!!.getServiceAsync(ITaskService::class.java).await()
            listOf(Triple("North", 12f, WorkStatus.FINISH), Triple("South", 5f, WorkStatus.EXCUTING), Triple("East", 8f, WorkStatus.FINISH))
                .forEachIndexed { i, (name, area, state) ->
                    val field = rig.server.gson.fromJson(workOrders.upsertField(rig.server.gson.toJsonTree(Field().apply {
                        // Each field is stored on the backend first and read back as a Field, so
                        // the task embeds the server's copy with its id.
                        fieldCode = "F-$name"; fieldName = name; latitude = 30.05; longitude = 120.0; estimateArea = area
                        requirementId = order; isBind = true; borderData = "[[30.05,120.0]]"
                    }).asJsonObject), Field::class.java)
                    service.addOrModifyTaskAsync(Task().apply {
                        taskCode = "T-$i"; this.field = field; fieldCode = field.fieldCode; requirementId = order
                        // startAt is 1000, 2000 and 3000 for i from 0 to 2, so newest first gives
                        // East, South, North.
                        taskState = state; startAt = 1_000L * (i + 1); deviceCode = 1001
                    }).await()
                }
        }
        // Seeding runs on GlobalScope without blocking the test thread; the wait polls isCompleted
        // until all three tasks are stored.
        waitUntil("the tasks seeded") { seeded.isCompleted }
        // A WGS84 fix at 30.0, 120.0 gives the rows a phone position to measure from. Every field
        // lies 0.05 degrees of latitude further north.
        LocationTracker.updateLocation(LocationInfo(0L, 30.0, 120.0, 0.0, 0f, 0f, 5f, 1, null, null, null, null, null,
            null, null, null, null, null, null, null, 0, null, 1, CoordType.WGS84))

        val menu = main.findViewById<RecyclerView>(R.id.rvSimple)
        // The first drawer item is "my tasks"; its click starts TaskActivity, which open then
        // builds.
        waitUntil("my tasks item") { menu.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val screen = open(TaskActivity::class.java)
        // Destructuring takes the first three TaskListFragments in the fragment manager's order as
        // the all, working and finished lists.
        val (all, working, finished) = screen.supportFragmentManager.fragments.filterIsInstance<TaskListFragment>()
            .map { it.requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        // Newest start first: East at 3000, South at 2000, North at 1000.
        all.shows("East", "South", "North")
        // Only South has the EXCUTING state.
        working.shows("South")
        screen.findViewById<android.view.View>(R.id.ll_area).performClick()
        // The area header re-sorts by estimateArea in ascending order: South 5, East 8, North 12.
        all.shows("South", "East", "North")

        screen.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        // The finished tab holds the two FINISH tasks, with East still ahead of North by start
        // time.
        finished.shows("East", "North")
        // 5.56 km from the phone's fix, in the km that the row computes from the backend's metres
        assertEquals("5.560", finished.getChildAt(0).findViewById<TextView>(R.id.tvDistance).text.toString())
        // T-2's trail as its drone reported it: a zigzag flown back to its start, so the detail's
        // simplifying keeps every point
        val trail = listOf(30.050 to 120.000, 30.051 to 120.001, 30.050 to 120.002, 30.051 to 120.003)
        // The first point is appended again so the trail closes, and uavTimestamp 1 to 5 orders
        // the five points. The distinct() in the assertion drops the repeat, so four points are
        // compared.
        tasks.addFlightPoints((trail + trail[0]).mapIndexed { i, (lat, lng) ->
            rig.server.gson.toJsonTree(UavPosition().apply {
                taskCode = "T-2"; sortieCode = "S-1"; latitude = lat; longitude = lng; uavTimestamp = i + 1L
            }).asJsonObject
        })
        // Child 0 of the finished list is East, which is task T-2, the task these points belong
        // to.
        finished.getChildAt(0).performClick()
        val detail = open(TaskDetailActivity::class.java)
        assertEquals("T-2", detail.intent.getStringExtra("taskCode"))
        // The drone's name arrives after the detail has loaded, as "Drone" followed by the task's
        // deviceCode 1001.
        waitUntil("the task's drone") { detail.findViewById<TextView>(R.id.tvUavName).text == "Drone 1001" }
        // the map line's overlay (OverlayManager adds it fifth) holds the trail, one line per step
        val lines = waitUntil("the trail") { detail.mMapView.graphicsOverlays[4].graphics.toList().takeIf { it.isNotEmpty() } }
        // Vertices hold x as longitude and y as latitude, so they are swapped back into latitude
        // and longitude pairs. Consecutive lines share endpoints, and distinct keeps each point
        // once, in drawing order.
        assertEquals(trail, lines.flatMap { it.geometry.points() }.map { it.y to it.x }.distinct())
        finished.getChildAt(0).findViewById<TextView>(R.id.tvReport).performClick()
        val report = waitUntil("the report") {
            // The report opens outside the app, so the wait takes the next started activity whose
            // action is ACTION_VIEW.
            shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }
        }
        // The report's link carries the task code after "taskCode=" in its URI fragment.
        assertEquals("T-2", report.data!!.fragment!!.substringAfter("taskCode="))
    }

    /** The vertices of a line (the map engine's stand-in holds them package-private). */
    @Suppress("UNCHECKED_CAST")
    private fun Geometry.points() =
        Geometry::class.java.getDeclaredMethod("vertices").apply { isAccessible = true }.invoke(this) as List<Point>

    /**
     * One rig and backend serve the whole class, and stopServer closes them after the last test.
     */
    companion object {
        private lateinit var rig: PilotRig
        private lateinit var workOrders: UnicomWorkOrderEndpoints
        private lateinit var tasks: UnicomTaskEndpoints

        @BeforeClass @JvmStatic
        fun startServer() {
            rig = PilotRig()
            workOrders = UnicomWorkOrderEndpoints(rig.server)
            tasks = UnicomTaskEndpoints(rig.server, workOrders)
        }

        @AfterClass @JvmStatic
        fun stopServer() = rig.close()
    }
}
