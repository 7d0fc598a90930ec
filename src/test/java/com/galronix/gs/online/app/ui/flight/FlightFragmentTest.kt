/*
 * Tests the flight screen against a WorkFlowRig whose simulated drone ticks every 500 ms and whose
 * data holds a rice field. The fly helper takes the app from the main screen to the flight screen.
 * It starts the main screen, adds a drone, opens the panel, sends the mission and takes off, in
 * that order. The control helper then taps a control row once it is enabled and confirms the
 * dialog. The test checks that the flight data follows the drone, that hover and resume toggle the
 * drone's paused state, and that going home lands it at its starting point. ForcedLandingTest
 * reuses flightRig, fly and control.
 */
package com.galronix.gs.online.app.ui.flight

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.WithSpeech
import com.galronix.gs.online.app.ui.WorkFlowRig
import com.galronix.gs.online.app.ui.WorkFlowRig.Companion.shown
import com.galronix.gs.online.app.ui.WorkFlowRig.Companion.until
import com.galronix.gs.online.app.ui.main.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.server.UnicomWorkOrderEndpoints.Companion.int

/** In flight: the panel turns to the flight screen once the pilot confirms the take-off, its controls reach the drone, and the track and statistics follow it. */
@RunWith(RobolectricTestRunner::class)
class FlightFragmentTest : WithSpeech() {

    @Test
    fun hoverResumeAndGoHomeReachTheDroneAndTheTrackFollowsIt() {
        rig.signIn()
        // Recorded before take-off, so it can be compared with the landing point after going home.
        val home = rig.drone.latitude to rig.drone.longitude
        val (main, flight) = fly(rig)
        // the flight info followed: the flight screen shows the height, the track grows on the map, the statistics show the time left
        val params = flight.requireView().findViewById<RecyclerView>(R.id.rvParams)
        // The drone's height is stored in tenths of a metre. A height of 150 must therefore show
        // as the unit_m text for "15.0" in the sixth parameter row.
        until("the drone's height") { params.findViewHolderForAdapterPosition(5)?.itemView?.findViewById<TextView>(R.id.tvValue)?.text?.toString() == main.getString(R.string.unit_m, "${rig.drone.height / 10f}") }
        val track = main.mMapView.graphicsOverlays[4].graphics
        // Returns the first nonzero track size, which the later wait uses as its baseline.
        val drawn = until("the live track") { track.size.takeIf { it > 0 } }
        val timeLeft = main.findViewById<TextView>(R.id.tvRemainingTime)
        val left = until("the statistics") { timeLeft.text.toString().takeIf { it.isNotEmpty() } }
        // Both values must change after their first reading, which shows they keep following the
        // drone rather than being drawn once.
        until("the track and the statistics following the drone") { track.size > drawn && timeLeft.text.toString() != left }

        control(flight, 0)
        until("the drone hovering") { rig.drone.paused }
        val controls = flight.requireView().findViewById<RecyclerView>(R.id.rvControl)
        // The same first slot is relabelled, so the next tap on position 0 resumes the flight.
        until("resume offered") { controls.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.controlName)?.text?.toString() == main.getString(R.string.resume) }
        control(flight, 0)
        until("the drone on its way") { !rig.drone.paused }

        control(flight, 1)
        // State 2 is the value this test treats as landed after going home. ForcedLandingTest
        // expects 1 instead.
        until("the drone landed") { rig.drone.uavState == 2 }
        assertEquals(home, rig.drone.latitude to rig.drone.longitude)
    }

    companion object {
        private lateinit var rig: WorkFlowRig

        /** The work-flow stand-ins with one work order and its field. */
        fun flightRig() = WorkFlowRig().apply {
            drone.tickMs = 500
            riceField()
        }

        /** The mission sent; the pilot confirms the take-off and the panel shows the flight screen. */
        fun fly(rig: WorkFlowRig): Pair<MainActivity, FlightFragment> {
            val main = rig.startMain()
            rig.addDrone()
            rig.openPanel(main)
            rig.sendMission(main)
            rig.takeOff(main)
            return main to until("the flight screen") { main.shown<FlightFragment>() }
        }

        /** Taps the flight control at [position] once it is enabled, and confirms. */
        fun control(flight: FlightFragment, position: Int) {
            val controls = flight.requireView().findViewById<RecyclerView>(R.id.rvControl)
            // Waits until the item is enabled and its row is bound to a view holder. The item
            // itself is used only in the next wait's message.
            val (item, row) = until("control $position enabled") {
                val adapter = controls.adapter as UavControlAdapter
                (adapter.datas[position] to controls.findViewHolderForAdapterPosition(position)?.itemView).takeIf { it.first.isEnable && it.second != null }
            }
            // Non-null here, because the wait above required a bound row.
            row!!.performClick()
            // Requires a dialog that is still showing, so a dismissed dialog left over from an
            // earlier control is not clicked.
            until("the confirmation of $item") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<Button>(R.id.btnConfirm) }.performClick()
        }

        @BeforeClass @JvmStatic
        fun start() { rig = flightRig() }

        @AfterClass @JvmStatic
        fun stop() = rig.close()
    }
}
