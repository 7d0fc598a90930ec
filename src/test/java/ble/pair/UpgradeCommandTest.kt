/*
 * Covers device Wi-Fi (joining a network, turning its access point on and off, and an upload that
 * answers with FTP details) and a firmware upgrade followed by a restart and reconnect. Where a
 * reply arrives as a separate packet, an async collector on packetFlow is started within the same
 * await before the command is sent, so it is already collecting when the packet comes. The rig is
 * a field, closed in tearDown.
 */
package ble.pair

import app.ble.device.DeviceRegistry
import ble.BleRig
import com.galronix.lib.unicom.protocol.packet.app.operation.FirmwareUpdateRestartImpl
import com.galronix.lib.unicom.protocol.packet.dev.FTPInfoStatusPacket
import com.galronix.lib.unicom.protocol.packet.dev.FirmwareUpdateProgressPacket
import com.galronix.lib.unicom.protocol.packet.dev.NetworkStatusPacket
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.flow.toList
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J5 device Wi-Fi (join, AP, upload to app) and J6 firmware upgrade over BLE. */
@RunWith(RobolectricTestRunner::class)
class UpgradeCommandTest {
    private val rig = BleRig("EAVBAS00012")

    @After
    fun tearDown() = rig.close()

    @Test
    fun wifiJoinApOnOffAndUploadToAppWithFtpInfo() {
        // The device accepts only "secret" for the field-ap network.
        rig.stand.wifiPasswords["field-ap"] = "secret"
        val device = rig.connect()

        // connectWifi's reply is cast to NetworkStatusPacket, and any other type throws. A wrong
        // password gives networkStatus 3, the right one gives 4.
        val wrong = rig.await { connectWifi(device, "field-ap", "nope", 10_000) } as NetworkStatusPacket
        assertEquals(3, wrong.networkStatus)
        val joined = rig.await { connectWifi(device, "field-ap", "secret", 10_000) } as NetworkStatusPacket
        assertEquals(4, joined.networkStatus)
        assertEquals("field-ap", joined.ssid)
        assertArrayEquals(byteArrayOf(127, 0, 0, 1), joined.ipAddress)

        // A null reply fails the test through !!, and apOn confirms that the device really
        // changed.
        assertEquals(0, rig.await { turnOnDeviceAp(device, 10_000) }!!.commandResponse)
        assertTrue(rig.stand.apOn)
        assertEquals(0, rig.await { turnOffDeviceAp(device, 10_000) }!!.commandResponse)
        assertFalse(rig.stand.apOn)

        val ftp = rig.await {
            // This collector is started before dataUploadTopApp, and only its first
            // FTPInfoStatusPacket is taken.
            val info = async { device.packetFlow.filterIsInstance<FTPInfoStatusPacket>().first() }
            val accepted = dataUploadTopApp(device, 10_000, 20260101, 20260131, 1)
            assertEquals(0, accepted!!.commandResponse)
            info.await()
        }
        // lastUpload holds the values the device received, in the order that it records them.
        assertArrayEquals(intArrayOf(0, 1, 20260101, 20260131), rig.stand.lastUpload)
        assertEquals("ftpuser", ftp.userName)
        assertEquals("ftppass", ftp.password)
        assertEquals("/data", ftp.dataPath)
    }

    @Test
    fun firmwareUpgradeRunsToCompletionAndTheDeviceRestartsOnIt() {
        val device = rig.connect()
        // Wi-Fi is joined first. Its result is not checked here.
        rig.await { connectWifi(device, "field-ap", "secret", 10_000) }

        val stages = rig.await {
            val progress = async {
                // transformWhile emits each status and stops after the packet whose progress
                // reaches 6. Progress 1 to 6 gives the six statuses 100 to 600.
                device.packetFlow.filterIsInstance<FirmwareUpdateProgressPacket>()
                    .transformWhile { emit(it.status); it.progress < 6 }.toList()
            }
            assertEquals(0, firmwareUpgrade(device, 0x020304)!!.commandResponse)
            progress.await()
        }
        assertEquals(listOf(100, 200, 300, 400, 500, 600), stages)

        // The restart packet is built by hand, with its message type and device id 12, and is sent
        // through writePacket.
        val restart = FirmwareUpdateRestartImpl().apply { messageType = 0xC9; deviceID = 12 }
        assertNotNull(rig.await { device.writePacket(restart) })
        // After the restart, the link drops and the registry's current device is cleared.
        rig.awaitTrue { DeviceRegistry.currentDevice.get() == null }

        val again = rig.connect()
        // After reconnecting, sync reports the version given to firmwareUpgrade, 0x020304.
        assertEquals(0x020304, rig.await { again.sync(12) }.firmwareVersion)
    }
}
