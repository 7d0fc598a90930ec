/*
 * Drives Device pairing and the comm hub commands through BleRig. rig is a nullable field, set as
 * each test builds its own rig with a different device name, so tearDown closes whichever one
 * exists.
 */
package ble.pair

import ble.BleRig
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J3 pairing and J4 time sync / settings / comm hub modes, through the app's Device commands. */
@RunWith(RobolectricTestRunner::class)
class PairCommandTest {
    private var rig: BleRig? = null

    @After
    fun tearDown() {
        rig?.close()
    }

    @Test
    fun pairingReadsBackMacTypeAndPasswordAndReportsARefusal() {
        val rig = BleRig("EAVBAS00012").also { this.rig = it }
        rig.stand.password = 0x1A2B3C4D
        val device = rig.connect()

        val paired = rig.await { device.pairRequest(12) }
        // The expected mac is the device's mac with colons turned into dashes and made lowercase,
        // for example AA:BB becomes aa-bb.
        assertEquals(rig.stand.mac.replace(':', '-').lowercase(), paired.mac)
        assertEquals(3, paired.typeId)
        assertEquals(0x1A2B3C4D, paired.password)
        // A successful pairing reports errorCode 200.
        assertEquals(200, paired.errorCode)

        rig.stand.refusePairing = true
        val refused = rig.await { device.pairRequest(12) }
        // With refusePairing set, the reply carries the device's refusalCode and an empty mac.
        assertEquals(rig.stand.refusalCode, refused.errorCode)
        assertEquals("", refused.mac)
    }

    @Test
    fun commHubSyncsAndSwitchesToLocalAndModemMode() {
        val rig = BleRig("EAVCHM00034").also { this.rig = it }
        val device = rig.connect()

        val settings = rig.await { device.sync(34) }
        assertEquals(rig.stand.firmwareVersion, settings.firmwareVersion)
        assertEquals(203, settings.protocolNum)

        // A commandResp of 0 means the command was accepted.
        assertEquals(0, rig.await { device.setToLocalMode(34) }.commandResp)
        val modem = rig.await { device.setModemSetting(34, autoTransmit = true, reset = false) }
        assertEquals(0, modem.commandResp)
        assertEquals(34L, modem.modemGroupId)
        // Waits for the first status with modemMode 1. That status must also show local mode, and
        // the group id passed to setModemSetting.
        val status = rig.await { device.statusFlow.first { it.modemMode == 1 } }
        assertEquals(1, status.localMode)
        assertEquals(34L, status.modemGroupId)
    }
}
