/*
 * Manages a single BLE connection. Each connect launches a coroutine that first waits for any
 * earlier channel to disconnect, then builds a new channel with its handler pipeline. It completes
 * the returned deferred with whether the connection succeeded within 15 s. On success the
 * coroutine stays suspended until the channel's disconnectFuture completes, then clears
 * currentChannel only if no newer connect has replaced it.
 */
package app.ble.device

import timber.log.Timber
import ble.channel.BleDeviceChannel
import ble.handler.AckHandler
import ble.handler.DeviceHandler
import ble.handler.FrameDecoder
import ble.handler.FrameEncoder
import ble.handler.PacketDecoder
import ble.handler.PacketEncoder
import ble.handler.TimeoutHandler
import com.clj.fastble.data.BleDevice
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

object DeviceService{
    private var connectJob: Job? = null
    var currentChannel: BleDeviceChannel? = null
    var currentBleDevice: BleDevice? = null
    private val connectedState :  MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Returns the current channel's disconnectFuture, or an already-completed deferred holding
     * true when there is no channel.
     */
    fun awaitConnected(): CompletableDeferred<Boolean> {
        return currentChannel?.disconnectFuture ?: CompletableDeferred(true)
    }
    //打开
    fun connect(bleDevice: BleDevice) : CompletableDeferred<Boolean>{
        Timber.i("connectBLE")
        currentBleDevice = bleDevice
        val resultFlow = CompletableDeferred<Boolean>()
        // The handler ignores every exception, so the exception rethrown in the catch block is
        // swallowed here; callers learn of failures only through resultFlow.
        connectJob = GlobalScope.launch(Dispatchers.Default + CoroutineExceptionHandler { _, _ -> }) {
            try {
                Timber.i("connectBLE  bleDeviceChannel is null?${currentChannel == null} hashCode:${connectedState.hashCode()} ")
                // The old channel is fully disconnected before currentChannel points to the new
                // one.
                currentChannel?.disconnect()?.await()
                val channel = BleDeviceChannel(bleDevice).apply {
                    currentChannel = this
                }
                val pipeline = channel.pipeline
                pipeline.addHandler(FrameEncoder())
                pipeline.addHandler(FrameDecoder())
                pipeline.addHandler(PacketEncoder())
                pipeline.addHandler(PacketDecoder())
                // The read timeout is 150000 ms, that is 150 s.
                pipeline.addHandler(TimeoutHandler(readTimeoutMillis = 1000 * 150L))
                pipeline.addHandler(AckHandler())
                // When the device has no name, no DeviceHandler is added.
                bleDevice.name?.let { name->
                    pipeline.addHandler(DeviceHandler(deviceId = parseIndex(name), blename = name, mac = bleDevice.mac))
                }
                // A timeout after 15 s yields null, and both null and false are reported as
                // failure.
                val connectSuccess = withTimeoutOrNull(1000 * 15L) {
                    channel.connect().await()
                }
                Timber.i("connectBLE connectSuccess:${connectSuccess}")
                resultFlow.complete(connectSuccess == true)
                connectedState.value = connectSuccess == true
                if (connectSuccess == true) {
                    Timber.i("wait close future")
                    // Only a successful connect waits here; a failed one goes straight on to the
                    // cleanup below.
                    channel.disconnectFuture.await()
                }
                Timber.i("on close")
                // The identity check prevents an older job from clearing a channel set by a later
                // connect.
                if (currentChannel === channel) {
                    currentChannel = null
                    connectedState.value = false
                }
            }catch (e: Exception){
                Timber.e(e,"connectBLE error:")
                resultFlow.completeExceptionally(e)
                connectedState.value = false
                throw e
            }
        }
        return resultFlow
    }
    fun disconnect(){
        currentChannel?.disconnect()
    }

    /**
     * The trimmed name "EAVision" gives 0. Otherwise the last five characters are parsed, so
     * "EAVBAS00042" gives 42, and a non-numeric tail makes toInt throw, which yields 0.
     */
    fun parseIndex(bleName: String): Int {
        return try {
            when (bleName.trim()) {
                "EAVision" -> 0
                else -> bleName.trim().takeLast(5).toInt()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            0
        }
    }
}
