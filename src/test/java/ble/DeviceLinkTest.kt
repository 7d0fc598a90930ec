/*
 * Connects to one device through BleRig and checks its status stream, its connected state, the
 * acknowledgement the app sends, and the loss of the link. The second test cuts notifications to
 * 20 bytes and feeds damaged frames ahead of a good one, to show that the decoder skips them. Each
 * test gets a new rig as a field, closed in tearDown.
 */
package ble

import app.ble.device.DeviceRegistry
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.device.LeWriter

/** J1/J2/J8: scan, connect, the status stream, liveness, and the frame decoder's resync. */
@RunWith(RobolectricTestRunner::class)
class DeviceLinkTest {
    private val rig = BleRig("EAVBAS00012")

    @After
    fun tearDown() = rig.close()

    @Test
    fun connectedBaseStationStreamsStatusUntilItGoesQuiet() {
        rig.stand.batterySoc = 66
        val device = rig.connect()

        assertEquals(12, device.deviceId)
        assertSame(device, DeviceRegistry.currentDevice.get())
        val status = rig.await { device.statusFlow.first() }
        assertEquals(66, status.batterySoc)
        assertEquals(12L, status.deviceID)
        rig.await { device.connectedState.first { it } }
        // Waits until the device has received, from the app, a message of type 0x84.
        rig.awaitTrue { rig.stand.acksFromApp.any { it.type == 0x84 } }

        rig.stand.quiet = true
        // Once the device stops reporting, connectedState must turn false within 12 s. The link
        // itself stays up until dropLink.
        rig.await(12_000) { device.connectedState.first { !it } }
        rig.stand.dropLink()
        // Only dropping the link clears the registry's current device.
        rig.awaitTrue { DeviceRegistry.currentDevice.get() == null }
        assertNull(DeviceRegistry.currentDevice.get())
    }

    @Test
    fun framesWithBadCrcOrLengthAreSkippedAndTheNextOneParses() {
        rig.stand.maxMtu = 23 // 20-byte notifications: the frames arrive cut across reads
        val device = rig.connect()
        rig.await { device.statusFlow.first() }
        // Quiet stops the device's own status reports, so the next status can only come from the
        // frames injected below.
        rig.stand.quiet = true

        val status = { soc: Int -> rig.stand.batterySoc = soc; rig.stand.statusBody() }
        // The last byte has all its bits flipped, for example 0x12 becomes 0xED, so the frame no
        // longer matches its check.
        val badCrc = rig.stand.frameOf(0x83, status(11)).also { it[it.size - 1] = (it[it.size - 1].toInt() xor 0xFF).toByte() }
        // The 16-bit length field says 5, but 14 zero bytes follow, so the declared length does
        // not fit the frame.
        val badLength = LeWriter().u8(0xAA).u8(0xDD).u16(5).bytes(ByteArray(14)).toByteArray()
        val good = rig.stand.frameOf(0x83, status(44))
        // All three frames arrive in one notification, so the decoder must resync inside a single
        // buffer.
        rig.stand.notifyRaw(badCrc + badLength + good)

        // Statuses with soc 87 are skipped. The next one expected is 44, which shows that the
        // frame carrying 11 was dropped.
        val next = rig.await { device.statusFlow.first { it.batterySoc != 87 } }
        assertEquals(44, next.batterySoc)
        // The damaged frames do not mark the link as down.
        assertTrue(device.connectedState.value)
    }
}
