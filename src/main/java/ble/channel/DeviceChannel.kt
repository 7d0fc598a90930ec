/*
 * Common view of a device channel: its BLE device, pipeline and disconnect future.
 */
package ble.channel

import com.clj.fastble.data.BleDevice
import kotlinx.coroutines.CompletableDeferred

interface DeviceChannel {
    val device:BleDevice
    fun pipeline():BlePipeline
    fun disconnect():CompletableDeferred<Boolean>

}
