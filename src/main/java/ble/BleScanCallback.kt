package ble

import com.clj.fastble.data.BleDevice
import g.h.a.c.i_2
import kotlinx.coroutines.channels.Channel

// Forwards found devices into the channel and closes it when the scan finishes
internal class BleScanCallback(
    private val channel: Channel<BleDevice>
) : i_2() {
    /**
     * Closing the channel ends the Flow normally, which triggers onCompletion in scanBLE.
     */
    override fun b(scanResultList: List<com.clj.fastble.data.BleDevice>) {
        channel.close()
    }

    override fun c(device: com.clj.fastble.data.BleDevice?) {
        // Offering to a closed channel throws, so devices reported after b() are skipped.
        if (device != null && !channel.isClosedForSend) {
            channel.offer(device)
        }
    }

    override fun d(success: Boolean) { /* no-op */
    }
}
