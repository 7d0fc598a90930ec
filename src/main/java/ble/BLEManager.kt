package ble

import com.clj.fastble.BleManager
import com.galronix.lib.unicom.protocol.parse.PacketProtocols
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Runs once, on first access to this object, so protocols are registered before any scan.
 */
object BLEManager {
    init {
        // Ensure protocol definitions are registered
        PacketProtocols.initProtocols()
    }

    /**
     * Scan BLE devices and emit them via a Flow. Cancels scanning when the Flow is cancelled.
     */
    fun scanBLE(isClear: Boolean = true): Flow<com.clj.fastble.data.BleDevice> {
        // Unlimited capacity lets the scan callback offer every device without suspending or
        // dropping any while the collector is slow.
        val channel = Channel<com.clj.fastble.data.BleDevice>(Channel.UNLIMITED)
        if (isClear) {
            // This is the same call onCompletion uses to stop scanning. Failures are only logged,
            // so the new scan still starts.
            try { BleManager.getInstance().cancelScan() } catch (e: Exception) { e.printStackTrace() }
        }
        BleManager.getInstance().scan(BleScanCallback(channel))
        return channel.receiveAsFlow().onCompletion {
            // stop scanning once the flow completes or is cancelled
            try { BleManager.getInstance().cancelScan() } catch (e: Exception) { e.printStackTrace() }
        }
    }

    /** The names the screens call the scan by. */
    fun scan(isClear: Boolean = true) = scanBLE(isClear)

    fun scanFlow(isClear: Boolean = true) = scanBLE(isClear)
}

/** The screens' names for this scanner. */
typealias BleScanner = BLEManager

typealias DeviceScanner = BLEManager
