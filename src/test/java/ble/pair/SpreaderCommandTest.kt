/*
 * Runs spreaderCalibration and then spreaderCalibrationResult against a connected device through
 * rig.await, and checks the fields of each reply. The rig is a field, closed in tearDown.
 */
package ble.pair

import ble.BleRig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J7 spreader calibration over BLE: the command, then the two measured steps. */
@RunWith(RobolectricTestRunner::class)
class SpreaderCommandTest {
    private val rig = BleRig("EAVBAS00012")

    @After
    fun tearDown() = rig.close()

    @Test
    fun calibrationIsCommandedAndItsResultGivesTheFlowRange() {
        val device = rig.connect()

        val commanded = rig.await { spreaderCalibration(device, 1, 30, 5, 3) }
        assertEquals(1, commanded.calibrateStep)
        // calibrateSpeed comes back as 2, which is not one of the arguments passed.
        assertEquals(2, commanded.calibrateSpeed)
        assertEquals(5, commanded.calibrateValue)
        assertEquals(4, commanded.progress)

        val result = rig.await { spreaderCalibrationResult(device, 3, 10, 500, 3, 10, 1500, 9) }
        assertEquals(1, result.progress)
        // The asserted rates are 100 times the 500 and 1500 passed in the call.
        assertEquals(50_000L, result.minFlowRate)
        assertEquals(150_000L, result.maxFlowRate)
    }
}
