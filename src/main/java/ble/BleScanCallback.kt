package ble

import com.clj.fastble.callback.BleScanCallback as FastBleScanCallback
import com.clj.fastble.data.BleDevice
import kotlinx.coroutines.channels.Channel

// Forwards found devices into the channel and closes it when the scan finishes
internal class BleScanCallback(
    private val channel: Channel<BleDevice>
) : FastBleScanCallback() {
    /**
     * Closing the channel ends the Flow normally, which triggers onCompletion in scanBLE.
     */
    override fun onScanFinished(scanResultList: List<com.clj.fastble.data.BleDevice>) {
        channel.close()
    }

    override fun onScanning(device: com.clj.fastble.data.BleDevice?) {
        // Devices reported after onScanFinished (channel closed) are skipped.
        if (device != null && !channel.isClosedForSend) {
            channel.trySend(device)
        }
    }

    override fun onScanStarted(success: Boolean) { /* no-op */
    }
}
