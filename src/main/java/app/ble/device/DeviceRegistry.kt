/*
 * Holds one process-wide current Device. publishDevice stores the device, emits it on deviceFlow
 * and sets connectedFlow to true. clear drops the reference and sets connectedFlow to false
 * without emitting anything.
 */
package app.ble.device

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.atomic.AtomicReference

/**
 * 全局设备注册表
 */
object DeviceRegistry {
    val currentDevice = AtomicReference<Device>()
    /**
     * There is no replay, so a collector that subscribes after publishDevice misses that device
     * and must read currentDevice.
     */
    private val deviceFlowMutable = MutableSharedFlow<Device>(extraBufferCapacity = 1)
    val deviceFlow: Flow<Device> get() = deviceFlowMutable
    private val connectedFlowMutable = MutableStateFlow(false)
    val connectedFlow: Flow<Boolean> get() = connectedFlowMutable
    /**
     * The prefix checks here are case-sensitive.
     */
    fun isBasDevice(bleName: String): Boolean {
        return bleName.startsWith("EAVBAS")
    }
    fun isSutDevice(bleName: String): Boolean {
        return bleName.startsWith("EAVSUT")
    }
    fun isChmDevice(bleName: String): Boolean {
        return bleName.startsWith("EAVCHM")
    }

    fun clear() {
        currentDevice.set(null)
        connectedFlowMutable.value = false
    }

    fun publishDevice(device: Device) {
        currentDevice.set(device)
        deviceFlowMutable.tryEmit(device)
        connectedFlowMutable.value = true
    }

}
