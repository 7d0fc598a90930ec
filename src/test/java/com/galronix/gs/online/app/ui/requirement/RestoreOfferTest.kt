/*
 * Checks that a mission interrupted while the drone flies is offered again when the main screen
 * opens anew. The test signs in, adds a drone, opens the field's panel, sends the mission and
 * takes off, then waits for flight. It starts the main screen again and confirms the restore
 * dialog that names the field. That must open FlightFragment with the same field and clear
 * AppSettings' restore flags. The drone's slow tick keeps it airborne across the restart.
 */
package com.galronix.gs.online.app.ui.requirement

import android.widget.Button
import android.widget.TextView
import app.xlog.AppSettings
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.WithSpeech
import com.galronix.gs.online.app.ui.WorkFlowRig
import com.galronix.gs.online.app.ui.WorkFlowRig.Companion.shown
import com.galronix.gs.online.app.ui.WorkFlowRig.Companion.until
import com.galronix.gs.online.app.ui.flight.FlightFragment
import com.galronix.gs.online.lib.repository.model.Field
import com.google.gson.Gson
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.server.UnicomWorkOrderEndpoints.Companion.int

/** An interrupted mission offered for restore (a class of its own: the drone is left flying, and the check runs once a process). */
@RunWith(RobolectricTestRunner::class)
class RestoreOfferTest : WithSpeech() {

    @Test
    fun aMissionInFlightIsOfferedForRestoreWhenTheMainScreenComesBack() {
        rig.signIn()
        var main = rig.startMain()
        rig.addDrone()
        val panel = rig.openPanel(main)
        rig.sendMission(main)
        rig.takeOff(main)
        until("the drone in flight") { rig.drone.uavState == 7 }

        // the main screen comes back while the drone flies: the work orders screen offers the mission, and its confirm goes to the flight screen
        main = rig.startMain()
        val offer = until("the restore offer of the field") {
            // Only a showing dialog whose message names the field counts, since other dialogs may
            // be showing too.
            ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.tvMessage)?.text?.contains("Paddy") == true }
        }
        offer.findViewById<Button>(R.id.btnConfirm).performClick()
        val flight = until("the flight screen") { main.shown<FlightFragment>() }
        // The field reaches the flight screen as JSON in its arguments, and its id must match the
        // panel's task.
        assertEquals(panel.task!!.fieldId, Gson().fromJson(flight.requireArguments().getString("field"), Field::class.java).fieldId)
        // All three restore flags must be clear once the flight screen has opened.
        assertFalse(AppSettings.isRestorePending || AppSettings.isHasPlot || AppSettings.navigateToFlight)
    }

    companion object {
        private lateinit var rig: WorkFlowRig

        @BeforeClass @JvmStatic
        fun start() {
            rig = WorkFlowRig()
            rig.drone.tickMs = 2000  // the drone still flies when the main screen comes back
            rig.riceField("Paddy")
        }

        @AfterClass @JvmStatic
        fun stop() = rig.close()
    }
}
