package com.galronix.gs.online.app.ui.config

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.WorkFlowRig
import com.galronix.gs.online.app.ui.WorkFlowRig.Companion.shown
import com.galronix.gs.online.app.ui.WorkFlowRig.Companion.until
import com.galronix.gs.online.app.ui.paramster.ParamsSettingsActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.UnicomWorkOrderEndpoints.Companion.int

/** A field's take-off parameters: reviewed, edited in the parameter settings, and the mission sent to the drone. */
@RunWith(RobolectricTestRunner::class)
class ConfigFragmentTest {

    @Before
    fun signIn() = rig.signIn()

    @After
    fun release() = rig.releaseDrones()

    @Test
    fun parametersAreEditedAndTheMissionReachesTheDrone() {
        val main = rig.startMain()
        rig.addDrone()
        val panel = rig.openPanel(main)
        val config = until("the take-off screen") { main.shown<ConfigFragment>() }
        until("the parameters listed") { config.requireView().findViewById<RecyclerView>(R.id.paramsGroup).adapter?.itemCount?.takeIf { it > 0 } }

        // the settings screen changes the operation height, and the take-off screen takes it back
        config.requireView().findViewById<Button>(R.id.btnParamsSettings).performClick()
        // The settings screen is started for a result, so its request comes from
        // nextStartedActivityForResult. Its intent is then reused to build that screen. Each poll
        // takes an entry off the queue, so any other screen started for a result is dropped while
        // this one is awaited.
        val request = until("the settings screen") { shadowOf(main).nextStartedActivityForResult?.takeIf { it.intent.component?.className == ParamsSettingsActivity::class.java.name } }
        val settings = Robolectric.buildActivity(ParamsSettingsActivity::class.java, request.intent).setup().get()
        val rows = settings.findViewById<RecyclerView>(R.id.rvContent)
        // Each position is scrolled into view and its holder awaited before the title is read,
        // because RecyclerView binds holders only near the visible area. first throws if no row
        // has the title. The row's value is then tapped to open the input dialog.
        fun type(title: Int, value: String) {
            val row = (0 until rows.adapter!!.itemCount).first { position ->
                rows.scrollToPosition(position)
                until("row $position") { rows.findViewHolderForAdapterPosition(position) }.itemView
                    .findViewById<TextView>(R.id.tv_title)?.text == settings.getString(title)
            }
            rows.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(R.id.tv_curr_progress).performClick()
            // The input dialog that the tap just opened is the latest dialog Robolectric recorded.
            ShadowDialog.getLatestDialog().run {
                findViewById<EditText>(R.id.etInput).setText(value)
                findViewById<Button>(R.id.btnConfirm).performClick()
            }
        }
        type(R.string.ui_params_flight_height, "3.5")
        // a typed mist level counts as a tap on it: the lowest level's flow limit comes with it
        type(R.string.ui_params_mist_level, "10")
        // The confirm button sits in the last row, so the list is scrolled to the end before its
        // holder can be found.
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)
        until("the confirm button") { rows.findViewHolderForAdapterPosition(rows.adapter!!.itemCount - 1) }
            .itemView.findViewById<Button>(R.id.btn_sure).performClick()
        assertTrue(settings.isFinishing)
        // The two activities are built separately, so the settings' result does not reach main on
        // its own; receiveResult delivers the result intent to main against the original request.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(settings).resultIntent)
        until("the new height") { panel.task!!.flightParams.operationHeight == 3.5f }
        // Comparing the pair in one assert shows both values if either one is wrong.
        assertEquals(10 to 2000, panel.task!!.flightParams.run { mistSize to maxFlowRate })

        // the mission: its steps to "valid", the drone flies it
        rig.sendMission(main)
        until("the valid mission") { ShadowToast.showedToast(settings.getString(R.string.tts_os_valid_mission)) }
        val mission = rig.missions.missions.values.single { it.json.get("taskCode").asString == panel.task!!.taskCode }
        until("the drone on the mission") { rig.drone.missionId == mission.json.get("missionId").asLong }
    }

    companion object {
        private lateinit var rig: WorkFlowRig

        @BeforeClass @JvmStatic
        fun start() {
            rig = WorkFlowRig()
            // The rice field is set up once, so every test in the class works on the same field.
            rig.riceField()
        }

        @AfterClass @JvmStatic
        fun stop() = rig.close()
    }
}
