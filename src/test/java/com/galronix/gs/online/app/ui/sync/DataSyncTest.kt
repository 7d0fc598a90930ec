/*
 * Checks the offline upload path against a local backend. The class setup starts a PilotRig server
 * with work-order, task and sync endpoints, and the task endpoints read fields through the
 * work-order ones. The test cuts the phone's network, feeds the sync manager a received payload
 * holding a work order and a field with local ids, and stores a task on them. It then walks from
 * the main screen through the offline screen to the upload screen, picks the listed task and
 * uploads it. Finally it checks the backend's copy of the task and the local uploaded flag.
 */
package com.galronix.gs.online.app.ui.sync

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.offline.sync.DataSyncManager
import app.repository.api.OfflineTaskService
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.PilotRig
import com.galronix.gs.online.app.PilotRig.Companion.open
import com.galronix.gs.online.app.PilotRig.Companion.waitUntil
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.comm.OfflineActivity
import com.galronix.gs.online.lib.repository.model.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.UnicomSyncEndpoints
import stubs.server.UnicomTaskEndpoints
import stubs.server.UnicomWorkOrderEndpoints

/**
 * What was collected offline (a shared work order and field, and a task flown on it, all with
 * local ids) is listed on the upload screen reached from the offline screen, picked and uploaded:
 * the backend then holds the task on the server's field, and the task is marked uploaded.
 */
@RunWith(RobolectricTestRunner::class)
class DataSyncTest {

    companion object {
        private lateinit var rig: PilotRig
        private lateinit var workOrders: UnicomWorkOrderEndpoints
        private lateinit var tasks: UnicomTaskEndpoints

        @BeforeClass @JvmStatic
        fun startServer() {
            rig = PilotRig()
            workOrders = UnicomWorkOrderEndpoints(rig.server)
            tasks = UnicomTaskEndpoints(rig.server, workOrders)
            // This object is kept in no field; the test needs only what building it on rig.server
            // does, and it shares workOrders so uploads land in the store the assertions read.
            UnicomSyncEndpoints(rig.server, workOrders)
        }

        @AfterClass @JvmStatic
        fun stopServer() = rig.close()
    }

    @Test
    fun listsWhatWaitsAndUploadsIt() {
        val main = rig.mainScreen()
        val app = ApplicationProvider.getApplicationContext<App>()
        // No connection: the background sync (each app of this test JVM runs one a minute) waits,
        // so only the screen uploads; the backend stand-in is on this machine.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        runBlocking(Dispatchers.IO) {
            // The payload uses negative or "-" ids for the work order and field, and the call must
            // report success. runBlocking on Dispatchers.IO runs the database work on an IO thread
            // while the test thread waits.
            assertTrue(DataSyncManager.handleReceivedData("""{"userId":"1001",
                "requires":[{"requirement_id":"-7","requirementCode":"RQ-OFF-1","requirement_name":"Rice east",
                  "field_total_area":"3.5","field_total_count":"1","contract_id":""}],
                "fields":[{"fieldId":"-","requireId":"-7","name":"East plot","fieldArea":"3.5","chType":1,
                  "json":"{\"borderPoint\":[[\"30.1\",\"120.1\"],[\"30.1\",\"120.2\"],[\"30.2\",\"120.2\"]]}"}]}""").await())
            // The task is stored with negative field and work order ids. The final assertions show
            // that the upload has to end with the backend's task on the server's own field id.
            OfflineTaskService(app.db).addOrModifyTaskAsync(Task().apply {
                taskCode = "T-OFF-1"; fieldId = -1; requirementId = -1; userId = 1001
            }).await()
        }
        main.findViewById<View>(R.id.layout_offline).performClick()
        open(OfflineActivity::class.java).findViewById<View>(R.id.btnDataSync).performClick()
        val screen = open(DataSyncActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvContent)
        // Row 0 exists only once the screen has loaded its list, hence the wait. Its name shown is
        // the field's name, not the task code.
        val row = waitUntil("the task's row") { list.findViewHolderForAdapterPosition(0) }.itemView
        assertEquals("East plot", row.findViewById<TextView>(R.id.tvName).text.toString())

        row.performClick()
        // Clicking through the shadow reaches the activity's options handling without a toolbar;
        // the row click before it picks the task.
        shadowOf(screen).clickMenuItem(R.id.action_upload)
        // The wait tracks the latest toast's text, so if a failure message shows instead, the wait
        // runs out.
        waitUntil("the upload's end") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.offline_data_upload_success) }
        // workOrders.field(1) gives the backend's field whose id the uploaded task must now carry.
        val fieldId = workOrders.field(1)!!.get("id").asInt
        assertEquals(fieldId, tasks.task("T-OFF-1")!!.get("fieldId").asInt)
        // The local copy of T-OFF-1 must now be flagged uploaded; it is read back on an IO thread.
        assertTrue(runBlocking(Dispatchers.IO) { app.db.taskDao().getTask("T-OFF-1")!!.isUploaded })
    }
}
