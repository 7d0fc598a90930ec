package com.galronix.gs.online.app.ui.comm

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.clj.fastble.BleManager
import com.galronix.gs.online.app.PilotRig
import com.galronix.gs.online.app.PilotRig.Companion.open
import com.galronix.gs.online.app.PilotRig.Companion.waitUntil
import com.galronix.gs.online.app.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.device.BleDeviceStandIn
import uav.control.UavController

/**
 * The modem settings from the offline screen: a survey tool's and a base station's radios found
 * over Bluetooth are picked, the survey tool is chosen as master in the mode id dialog, and both
 * radios are paired and set to the survey tool's group, the master transmitting on its own.
 */
@RunWith(RobolectricTestRunner::class)
class ModemSettingTest {

    private val survey = BleDeviceStandIn("EAVSUT00007").start()
    private val station = BleDeviceStandIn("EAVBAS00012").start()

    @Before
    fun setUp() {
        System.setProperty(BleManager.PORTS_PROPERTY, "${survey.port},${station.port}")
        BleManager.getInstance().enableBluetooth()
    }

    @After
    fun tearDown() {
        System.clearProperty(BleManager.PORTS_PROPERTY)
        survey.close()
        station.close()
    }

    @Test
    fun pairsTheSurveyAndBaseStationRadiosAndSetsTheirModeId() {
        rig.mainScreen().findViewById<View>(R.id.layout_offline).performClick()
        open(OfflineActivity::class.java).findViewById<View>(R.id.btnModemSetting).performClick()
        val screen = open(ModemSettingActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.reView)
        for (row in 0..1) {
            val box = waitUntil("row $row") { list.findViewHolderForAdapterPosition(row) }.itemView.findViewById<CheckBox>(R.id.cb_device)
            box.isPressed = true
            box.performClick()
        }
        screen.findViewById<View>(R.id.btn_open).performClick()
        val dialog = waitUntil("the mode id dialog") { screen.supportFragmentManager.fragments.filterIsInstance<ModeIDSettingDialog>().firstOrNull() }
        dialog.requireView().findViewById<View>(R.id.btnConfirm).performClick()

        val group = UavController.pack(18, 7).toLong()
        // each radio's pairing alone may take up to the 50 s that pairRequestSync allows
        waitUntil("both radios set", 120_000) { survey.modemGroupId == group && station.modemGroupId == group }
        assertEquals(1, survey.modemMode)
        assertEquals(2, station.modemMode)
    }

    companion object {
        private lateinit var rig: PilotRig

        @BeforeClass @JvmStatic
        fun startServer() {
            rig = PilotRig()
        }

        @AfterClass @JvmStatic
        fun stopServer() = rig.close()
    }
}
