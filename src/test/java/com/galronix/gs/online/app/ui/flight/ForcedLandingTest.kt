package com.galronix.gs.online.app.ui.flight

import com.galronix.gs.online.app.WithSpeech
import com.galronix.gs.online.app.ui.WorkFlowRig
import com.galronix.gs.online.app.ui.WorkFlowRig.Companion.until
import com.galronix.gs.online.app.ui.flight.FlightFragmentTest.Companion.control
import com.galronix.gs.online.app.ui.flight.FlightFragmentTest.Companion.fly
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.UnicomWorkOrderEndpoints.Companion.int

/** Forced landing from the flight screen (a class of its own: the drone ends the flight where it is). */
@RunWith(RobolectricTestRunner::class)
class ForcedLandingTest : WithSpeech() {

    @Test
    fun forcedLandingReachesTheDrone() {
        rig.signIn()
        val (_, flight) = fly(rig)
        control(flight, 2)
        // Unlike going home, no position is compared; only the state is checked.
        until("the drone landed where it was") { rig.drone.uavState == 1 }
    }

    companion object {
        private lateinit var rig: WorkFlowRig

        @BeforeClass @JvmStatic
        fun start() { rig = FlightFragmentTest.flightRig() }

        @AfterClass @JvmStatic
        fun stop() = rig.close()
    }
}
