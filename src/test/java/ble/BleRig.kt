/*
 * Sets up one BleDeviceStandIn, points BleManager at its port through a system property, switches
 * unicom to little-endian, and then initialises BleManager, in that order. The await helpers run
 * suspend blocks on Dispatchers.Default while the calling thread keeps pumping Robolectric's
 * paused main looper in real time. connect scans, connects through DeviceService and waits for
 * DeviceRegistry's current device. close disconnects, waits for the channel to clear and then
 * closes the device.
 */
package ble

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.ble.device.Device
import app.ble.device.DeviceRegistry
import app.ble.device.DeviceService
import com.clj.fastble.BleManager
import com.galronix.lib.unicom.protocol.UnicomProtocol
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubs.device.BleDeviceStandIn
import java.io.Closeable
import java.time.Duration

/**
 * One BLE device stand-in within range of the app (FastBle stand-in over loopback), the app set up
 * as App.initBleManager does (little-endian unicom), and a way to wait for the app's coroutines
 * while the paused main looper runs (the BLE pipeline hops onto Dispatchers.Main).
 */
class BleRig(name: String) : Closeable {
    val stand = BleDeviceStandIn(name).start()

    init {
        System.setProperty(BleManager.PORTS_PROPERTY, stand.port.toString())
        UnicomProtocol.ENDIAN_TYPE = UnicomProtocol.LITTLE_ENDIAN
        BleManager.getInstance().init(ApplicationProvider.getApplicationContext<Application>())
    }

    /** Runs block off the main thread and lets the main looper run (in step with real time) until it is done. */
    fun <T> await(timeoutMs: Long = 30_000, block: suspend CoroutineScope.() -> T): T {
        // The block runs on Default, away from this thread, because this thread has to keep idling
        // the main looper for the work the pipeline posts to Dispatchers.Main.
        val job = GlobalScope.async(Dispatchers.Default, block = block)
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMs
        var last = System.currentTimeMillis()
        while (!job.isCompleted) {
            if (System.currentTimeMillis() > end) {
                // The job is cancelled and fail throws an AssertionError, which ends the loop.
                job.cancel()
                fail("timed out after $timeoutMs ms")
            }
            Thread.sleep(5)
            val now = System.currentTimeMillis()
            // For example, if 7 ms have passed since the last pass the looper advances 7 ms. If
            // the clock has not moved it still advances 1 ms.
            looper.idleFor(Duration.ofMillis(maxOf(1L, now - last))) // the looper's clock keeps up with real time
            last = now
        }
        // The job has already completed here, so runBlocking returns at once and rethrows any
        // exception from the block.
        return runBlocking { job.await() }
    }

    fun awaitTrue(timeoutMs: Long = 30_000, condition: () -> Boolean) = await(timeoutMs) {
        // The condition is polled every 20 ms of coroutine delay on Default, not on the main
        // thread.
        while (!condition()) kotlinx.coroutines.delay(20)
    }

    /** Scans as the app does (BLEManager.scanBLE) and connects through DeviceService. */
    fun connect(): Device {
        BleManager.getInstance().enableBluetooth()
        // first takes the first scan result whose name equals stand.name and stops collecting the
        // scan.
        val found = await { BLEManager.scanBLE().first { it.name == stand.name } }
        // DeviceService.connect's result is awaited inside the rig's await and must be true.
        assertTrue(await { DeviceService.connect(found).await() })
        return await { DeviceRegistry.deviceFlowOrCurrent() }
    }

    private suspend fun DeviceRegistry.deviceFlowOrCurrent(): Device {
        // Polls every 20 ms until DeviceRegistry holds a device.
        while (currentDevice.get() == null) kotlinx.coroutines.delay(20)
        return currentDevice.get()
    }

    override fun close() {
        DeviceService.disconnect()
        // The device is closed only once DeviceService.currentChannel reads null, waited for with
        // the looper running so that disconnect work posted to main can complete.
        awaitTrue { DeviceService.currentChannel == null }
        stand.close()
    }
}
