/*
 * Connects one BLE device through FastBle and acts as its own GATT callback. After a successful
 * connect it waits, sets the MTU and then enables notifications, each with a 15 s limit. Only when
 * both succeed does it fire the pipeline active and complete connectFuture with true; otherwise it
 * disconnects. Incoming notifications go to the pipeline through fireRead. On disconnect it tears
 * down notify and GATT, then completes both futures after one second and cancels its coroutine
 * scope, which it shares with the pipeline, so an instance serves a single connection.
 */
package ble.channel

import android.bluetooth.BluetoothGatt
import ble.BleConfig
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleMtuChangedCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * The instance is both the GATT callback handed to BleManager.connect and a Main-dispatcher scope
 * that the pipeline reuses.
 */
class BleDeviceChannel(bleDevice:BleDevice):
    BleGattCallback(), DeviceChannel, CoroutineScope by CoroutineScope(Dispatchers.Main) {

    override val device:BleDevice = bleDevice
    var initialState = 0
    /**
     * Stays 0 until the first callback sets one of the four codes below; it is only read here for
     * logging.
     */
    var state = initialState
    /**
     * The pipeline's scope is this channel, so cancelling either one stops coroutines for both.
     */
    val pipeline:BlePipeline= BlePipeline(this,this)
    /**
     * A deferred completes once, so later complete calls, such as false after a true, are ignored.
     */
    val connectFuture = CompletableDeferred<Boolean>()
    val disconnectFuture = CompletableDeferred<Boolean>()
    val stateConnecting = 1
    val stateConnected = 2
    val stateConnectFailed = 3
    val stateDisconnected = 4

    /**
     * Returns connectFuture, which completes true once MTU and notify are set up, or false after
     * a failed connect or a disconnect.
     */
    fun connect():CompletableDeferred<Boolean>{
        Timber.e("connectChannel state:${state} hashCode:${hashCode()}")
        // The connect calls always run on the main thread; other callers have them posted through
        // a launch on Main.
        if (Thread.currentThread().name != "main"){
            launch(Dispatchers.Main) {
                BleManager.getInstance().enableBluetooth()
                BleManager.getInstance().connect(device,this@BleDeviceChannel)
            }
        }else{
            BleManager.getInstance().enableBluetooth()
            BleManager.getInstance().connect(device,this@BleDeviceChannel)
        }
        // Returned at once, before any connection result is known.
        return connectFuture
    }

    override fun disconnect():CompletableDeferred<Boolean>{
        Timber.e("disconnectChannel state:${state} hashCode:${hashCode()}")
       // This is not limited to this channel's device; disconnectFuture is completed later by
       // onDisConnected.
       BleManager.getInstance().disconnectAllDevice()
       return disconnectFuture
    }

    override fun pipeline():BlePipeline {
        return pipeline
    }

    override fun onConnectFail(device:BleDevice?, exception: BleException?) {
        Timber.e("onConnectFail exception:${exception?.description}")
        state = stateConnectFailed
        connectFuture.complete(false)
    }


    override fun onConnectSuccess(bleDevice:BleDevice, gatt:BluetoothGatt?, status:Int) {
        state = stateConnected
        Timber.e("onConnectSuccess status:$status hashCode:${hashCode()}")
        // Runs in this channel's scope, so a disconnect that cancels it also stops the setup.
        launch{
            delay(600)
            // withTimeoutOrNull gives null after 15 s, which the check below treats as failure.
            val result = withTimeoutOrNull(15000) {
                setMtu(bleDevice,BleConfig.mtu)
            }
            Timber.e("set mtu:$result")
            val notifyResult = withTimeoutOrNull(15000) {
                enableNotify()
            }
            Timber.e("notifyBLE:$notifyResult")
            // Null (timeout) or false from either step disconnects, and onDisConnected then
            // completes connectFuture with false.
            if (result == true && notifyResult == true){
                delay(500)
                // Handlers see channelActive before the caller waiting on connectFuture resumes.
                pipeline.fireActive()
                connectFuture.complete(true)
                Timber.e("connectFuture complet true")
            }else{
                disconnect()
            }
        }
    }

    override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice, gatt: BluetoothGatt?, status: Int) {
        Timber.e("onDisConnected isActiveDisConnected:${isActiveDisConnected} status:$status hashCode:${hashCode()}")
        state = stateDisconnected
        // pipeline.close cancels the shared scope, which is why the delayed completion below runs
        // in GlobalScope.
        pipeline.close()
        // Failures here are printed and ignored so that the GATT teardown below still runs.
        try {
            BleManager.getInstance().stopNotify(this@BleDeviceChannel.device, BleConfig.serviceUuid, BleConfig.notifyUuid)
            BleManager.getInstance().removeNotifyCallback(this@BleDeviceChannel.device,BleConfig.notifyUuid)
        }catch (e:Exception){
            e.printStackTrace()
        }
        closeGatt(device)
        gatt?.close()
        // After 1000 ms disconnectFuture becomes true; connectFuture becomes false only if it was
        // still pending.
        GlobalScope.launch {
            delay(1000)
            disconnectFuture.complete(true)
            connectFuture.complete(false)
            this@BleDeviceChannel.cancel()
        }
        Timber.e("connectFuture complet false disconnectFuture complete true")
    }


    override fun onStartConnect() {
        state = stateConnecting
    }


    /**
     * Removes any earlier notify callback first so callbacks don't stack, then suspends until
     * notify reports success (true) or failure (false).
     */
    suspend fun enableNotify(): Boolean {
        try {
            BleManager.getInstance().removeNotifyCallback(device,BleConfig.notifyUuid)
        }catch (e:Exception){
            e.printStackTrace()
        }
        return suspendCancellableCoroutine<Boolean>{
            BleManager.getInstance().notify(device, BleConfig.serviceUuid, BleConfig.notifyUuid,object : BleNotifyCallback() {
                override fun onCharacteristicChanged(bs:ByteArray?) {
                    // After resume, the callback keeps forwarding every notification; null
                    // payloads are dropped.
                    bs?.let { it1 -> pipeline.fireRead(it1) }

                }

                override fun onNotifyFailure(exception : BleException?) {
                   // Skips resuming a continuation already cancelled, for example by the 15 s
                   // timeout.
                   if (it.isActive){
                       it.resume(false)
                   }
                }

                override fun onNotifySuccess() {
                    //open notify done.
                    if (it.isActive){
                        it.resume(true)
                    }
                }

            })
        }
    }

    fun closeGatt(device:BleDevice){
        var gatt = BleManager.getInstance().getBluetoothGatt(device)
        if (gatt != null) {
            gatt.close()
        }
    }


    /**
     * Resumes true on any onMtuChanged, even if newMtu differs from the requested value.
     */
    suspend fun setMtu(device: BleDevice, mtu: Int) =
        suspendCancellableCoroutine<Boolean> {
            BleManager.getInstance().setMtu(device, mtu, object : BleMtuChangedCallback() {
                override fun onMtuChanged(newMtu: Int) {
                    if (it.isActive){
                        it.resume(true)
                    }
                }

                override fun onSetMTUFailure(vexception:BleException) {
                    if (it.isActive){
                        it.resume(false)
                    }
                }
            })
        }



}
