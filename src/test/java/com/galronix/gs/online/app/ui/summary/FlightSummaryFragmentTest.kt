package com.galronix.gs.online.app.ui.summary

import android.widget.TextView
import app.ui.fault.processing.FaultListViewModel
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.WorkFlowRig
import com.galronix.gs.online.app.ui.WorkFlowRig.Companion.shown
import com.galronix.gs.online.app.ui.WorkFlowRig.Companion.until
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.server.UnicomFaultSdkEndpoints.FaultDetail
import stubs.server.UnicomWorkOrderEndpoints.Companion.int

/** The flight summary lists the drone's faults from the fault dictionary; a fault opens its handling advice. */
@RunWith(RobolectricTestRunner::class)
class FlightSummaryFragmentTest {

    @Before
    fun signIn() = rig.signIn()

    @After
    fun release() = rig.releaseDrones()

    @Test
    fun theDronesFaultsAreListedAndOneOpensItsAdvice() = advice {}

    @Test
    fun theAdviceComesFromTheStoredDictionaryWhenNoneIsInMemory() = advice {
        // as after a restart whose dictionary download has not come: the one stored before remains
        FaultListViewModel.faultDictCache.clear()
    }

    /** Opens the first fault's advice, with [beforeOpening] done once the dictionary is downloaded. */
    private fun advice(beforeOpening: () -> Unit) {
        // The cache is static, so it is emptied first; otherwise an entry left by an earlier test
        // would end the wait below before this run's download arrives.
        FaultListViewModel.faultDictCache.clear()
        val main = rig.startMain()
        until("the fault dictionary") { FaultListViewModel.faultDictCache.isNotEmpty() }
        // The hook runs after the download and before a drone is added, so the second test can
        // empty memory and leave only the stored copy to supply the advice.
        beforeOpening()
        rig.addDrone()
        val panel = rig.openPanel(main)
        // Selecting this bottom navigation item switches the panel to the summary, which the next
        // wait then finds among the shown fragments.
        panel.requireView().findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.flight_summary_fragment
        val summary = until("the summary") { main.shown<FlightSummaryFragment>() }
        val row = until("the fault") { summary.requireView().findViewById<RecyclerView>(R.id.rvContent).findViewHolderForAdapterPosition(0)?.itemView }
        assertEquals("3-001：Spray pump blocked", row.findViewById<TextView>(R.id.tvFaultDetail).text.toString())

        row.findViewById<TextView>(R.id.tvProcessingPlan).performClick()
        // The advice appears in a dialog, so it is read from the latest dialog Robolectric
        // recorded, not from the summary's views.
        val advice = until("the advice") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvProcessingMethod) }
        assertEquals("Clean the pump filter", advice.text.toString())
    }

    companion object {
        /**
         * Set once in start and shared by every test, so each test's changes are undone by release
         * rather than by a new rig.
         */
        private lateinit var rig: WorkFlowRig

        @BeforeClass @JvmStatic
        fun start() {
            rig = WorkFlowRig()
            rig.riceField()
            rig.faults.publishFaultDict(1, "1.0", "drone faults", listOf(
                FaultDetail("3-001", errorMessageEn = "Spray pump blocked", customerActionsEn = "Clean the pump filter"),
                FaultDetail("3-002", errorMessageEn = "Tank empty", customerActionsEn = "Fill the tank"),
            ))
            // 3 shl 3 is 24, so the drone reports the single pair (24, 1), which the first summary
            // row must show as 3-001.
            rig.drone.faultCodes = listOf((3 shl 3) to 1L)
        }

        @AfterClass @JvmStatic
        fun stop() = rig.close()
    }
}
