package com.galronix.gs.online.app.ui.config

import android.widget.TextView
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.WorkFlowRig
import com.galronix.gs.online.app.ui.WorkFlowRig.Companion.until
import com.galronix.gs.online.lib.uav.mission.MissionValidateResult
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.server.UnicomWorkOrderEndpoints.Companion.int

/** A mission the drone refuses (a class of its own: the drone keeps the refused mission's state). */
@RunWith(RobolectricTestRunner::class)
class MissionRefusedTest {

    @Test
    fun aMissionTheDroneRefusesShowsItsReason() {
        rig.signIn()
        rig.drone.missionError = 3
        val main = rig.startMain()
        rig.addDrone()
        rig.openPanel(main)
        rig.sendMission(main)
        val reason = MissionValidateResult(3).getErrorMsg(main.resources)
        // Polls until the latest dialog's message equals the reason; while no dialog is shown the
        // chain yields null and the wait goes on.
        until("the reason") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvMessage)?.text?.toString() == reason }
    }

    companion object {
        private lateinit var rig: WorkFlowRig

        @BeforeClass @JvmStatic
        fun start() {
            rig = WorkFlowRig()
            rig.riceField()
        }

        @AfterClass @JvmStatic
        fun stop() = rig.close()
    }
}
