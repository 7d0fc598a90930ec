/*
 * Runs the drone menu's calibrations against the drone of a fresh UavManagerRig per test. Drone
 * 1001 is paired before each test, and everything is closed after it. Each test opens the menu,
 * taps a calibration entry and drives its screen. The compass runs until its success dialog, and
 * the flow meter until the drone reads 1000 and then back to 0. The spreader screen, opened from
 * the spreader system screen, runs through two weighed rounds, or through a countdown closed
 * early. Results are read from the drone, toasts, dialogs or the stored spreader history.
 */
package com.galronix.gs.online.app.ui.uav

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.ui.dialog.ConfirmDialog
import app.ui.uav.spreader.calibration.SpreaderCountDownDialog
import app.ui.uav.spreader.calibration.SpreaderHistory
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.WithSpeech
import com.galronix.gs.online.app.ui.uav.UavManagerRig.Companion.until
import com.galronix.gs.online.app.ui.uav.flow.FlowCalibrationFragment
import com.galronix.gs.online.app.ui.uav.spreader.SpreaderCalibrationActivity
import com.galronix.gs.online.app.ui.uav.spreader.SpreaderSystemFragment
import com.galronix.gs.online.sdk.ui.seekbar.BubbleSeekBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The calibrations of a drone's menu: compass, flow meter and spreader, against the drone stand-in. */
@RunWith(RobolectricTestRunner::class)
class CalibrationTest : WithSpeech() {

    /**
     * A new rig per test instance gives each test its own backend, broker and drone.
     */
    private val rig = UavManagerRig()

    @Before
    fun paired() {
        // Pairs drone 1001 on the backend so that openMenu finds it listed and online.
        rig.uavs.pair(1001, 6, 1001)
    }

    @After
    fun close() = rig.close()

    @Test
    fun theCompassIsCalibrated() {
        val compass = rig.tap(rig.openMenu(), R.string.compass_calibration, CompassCalibrationFragment::class.java)
        compass.requireView().findViewById<Button>(R.id.btnControl).performClick()
        // The confirmation dialog marks the end of the first step; the toast is then checked as
        // already shown.
        until("the success") { rig.fragment(compass.requireActivity(), ConfirmDialog::class.java) }
        assertTrue(ShadowToast.showedToast(compass.getString(R.string.compass_calibration_step_1_success)))
    }

    @Test
    fun theFlowMeterIsCalibratedUntilStopped() {
        val flow = rig.tap(rig.openMenu(), R.string.title_flow_calibration, FlowCalibrationFragment::class.java)
        val button = flow.requireView().findViewById<Button>(R.id.btnCalibrationControl)
        button.performClick()
        // The rig drone's flowCalibration reads 1000 once the start has reached it.
        until("the drone calibrating at 1000") { rig.drone.flowCalibration == 1000 }
        until("the calibration stopped") {  // taps Stop until it takes (the button ignores a second tap within 1 s)
            if (button.text == flow.getString(R.string.fc_stop)) button.performClick()
            rig.drone.flowCalibration == 0 && button.text == flow.getString(R.string.fc_start)
        }
    }

    /** The spreader calibration screen, as the spreader system's Calibration button opens it. */
    private fun spreaderCalibration(): SpreaderCalibrationActivity {
        val system = rig.tap(rig.openMenu(), R.string.title_spreader_system, SpreaderSystemFragment::class.java)
        system.requireView().findViewById<Button>(R.id.btnCalibration).performClick()
        // Robolectric only records the intent that the spreader system started for a result, so
        // the calibration screen is built from that intent.
        val intent = until("the calibration screen") { shadowOf(system.requireActivity()).nextStartedActivityForResult?.intent }
        return Robolectric.buildActivity(SpreaderCalibrationActivity::class.java, intent).setup().get()
    }

    @Test
    fun theSpreaderIsCalibratedAndItsHistoryKept() {
        val screen = spreaderCalibration()
        val intent = screen.intent
        // One round sets the calibration time to 2 and the opening to the given value, then
        // starts. It waits for the measurement field, types the weighed amount and presses the
        // right-hand button.
        fun round(opening: Int, weighed: String) {
            screen.findViewById<BubbleSeekBar>(R.id.sbCalibrationTime).setProgress(2)
            screen.findViewById<BubbleSeekBar>(R.id.sbOpeningSize).setProgress(opening)
            screen.findViewById<Button>(R.id.btnCalibration).performClick()
            until("the round spread") { screen.findViewById<View>(R.id.llActualMeasurement).visibility == View.VISIBLE }
            screen.findViewById<EditText>(R.id.etActualMeasurement).setText(weighed)
            screen.findViewById<Button>(R.id.btnRight).performClick()
        }
        // Two rounds at openings 30 and 60 weigh 500 and 900 over a time of 2. The assertion
        // expects each weight divided by the time: flow rates of 250 and 450.
        round(30, "500")
        round(60, "900")
        // The screen finishes itself after the second round's measurement, and the history read
        // below is what it kept.
        until("the result kept") { screen.isFinishing }
        // The history entry is looked up by the speed level in the screen's "value" extra; 0 is
        // only the fallback when the extra is absent.
        val level = SpreaderHistory.findBySpeedLevel(intent.getIntExtra("value", 0))!!
        assertEquals(listOf(250L, 450L), listOf(level.minFlowRate, level.maxFlowRate))
    }

    @Test
    fun aFirstRoundClosedDuringItsCountdownAsksForTheFirstMeasurement() {
        val screen = spreaderCalibration()
        // A time of 10 leaves the countdown running long enough to close it mid-way.
        screen.findViewById<BubbleSeekBar>(R.id.sbCalibrationTime).setProgress(10)
        screen.findViewById<Button>(R.id.btnCalibration).performClick()
        // tvSecond reading 9 shows the countdown has ticked once, so the close lands during the
        // countdown.
        val countdown = until("the countdown running") {
            rig.fragment(screen, SpreaderCountDownDialog::class.java)?.takeIf { it.requireView().findViewById<TextView>(R.id.tvSecond).text.toString() == "9" }
        }
        countdown.requireView().findViewById<View>(R.id.ivClose).performClick()
        until("the measurement asked") { screen.findViewById<View>(R.id.llActualMeasurement).visibility == View.VISIBLE }
        screen.findViewById<EditText>(R.id.etActualMeasurement).setText("500")
        screen.findViewById<Button>(R.id.btnRight).performClick()  // Next, on to the second round
        // The step title must now name the second round's calibration, built from two strings
        // joined by a space.
        assertEquals(screen.getString(R.string.second_time) + " " + screen.getString(R.string.calibration),
            screen.findViewById<TextView>(R.id.tvStep).text.toString())
    }
}
