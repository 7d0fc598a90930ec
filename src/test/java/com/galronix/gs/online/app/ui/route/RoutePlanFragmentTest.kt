/*
 * Opens a field's panel with a drone added, switches to route planning and changes its settings,
 * checking the task's legs and the drawn route after each change. The widest row gap from tvMax
 * must lower the task's leg point count, set the row gap and draw a new polyline. By-side mode
 * sets refBorderIsMantary to 1, and the edge switch adds a sweep leg. Each change is checked
 * through the panel's task, which the plan rewrites.
 */
package com.galronix.gs.online.app.ui.route

import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.esri.arcgisruntime.geometry.Polyline
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.WorkFlowRig
import com.galronix.gs.online.app.ui.WorkFlowRig.Companion.shown
import com.galronix.gs.online.app.ui.WorkFlowRig.Companion.until
import com.galronix.gs.online.sdk.ui.button.SwitchButton
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.routeplan.fielddata.isSweep
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.server.UnicomWorkOrderEndpoints.Companion.int

/** Route planning on a field's panel: the row gap, the mode and the edge pass replan the route, which is drawn and kept as the task's legs. */
@RunWith(RobolectricTestRunner::class)
class RoutePlanFragmentTest {

    @Before
    fun signIn() = rig.signIn()

    @After
    fun release() = rig.releaseDrones()

    @Test
    fun theRouteIsReplannedDrawnAndKeptAsTheTasksLegs() {
        val main = rig.startMain()
        rig.addDrone()
        val panel = rig.openPanel(main)
        // Selecting this bottom navigation item opens the route planning page.
        panel.requireView().findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.route_plan_fragment
        val plan = until("route planning") { main.shown<RoutePlanFragment>() }
        // Totals the points over all legs; fewer rows give fewer points.
        fun points() = panel.task!!.legs.sumOf { it.legPoints.size }
        // The route is the last polyline on overlay index 2.
        fun route() = main.mMapView.graphicsOverlays[2].graphics.last { it.geometry is Polyline }
        val before = points()
        val drawn = route()

        // the widest row gap: fewer rows, drawn anew
        val widest = plan.requireView().findViewById<TextView>(R.id.tvMax).text.toString()
        plan.requireView().findViewById<TextView>(R.id.tvRowGap).performClick()
        // The latest dialog is the input that the row-gap click opened.
        ShadowDialog.getLatestDialog().run {
            findViewById<EditText>(R.id.etInput).setText(widest)
            findViewById<Button>(R.id.btnConfirm).performClick()
        }
        until("the wider rows") { points() < before }
        assertEquals(widest.toFloat(), panel.task!!.flightParams.rowGap)
        // An identity comparison: the route must be a new graphic, not the old one changed.
        assertTrue(route() !== drawn)

        // by side, and the edge pass round the border first
        plan.requireView().findViewById<RadioGroup>(R.id.rgMode).check(R.id.btnBySide)
        until("by side") { panel.task!!.flightParams.refBorderIsMantary == 1 }
        plan.requireView().findViewById<SwitchButton>(R.id.sbtnSweepEdge).isChecked = true
        // The edge pass shows up as a leg for which isSweep is true.
        until("the edge pass") { panel.task!!.legs.any { it.isSweep() } }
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
