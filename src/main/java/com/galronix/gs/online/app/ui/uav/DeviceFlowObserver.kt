/*
 * Pairs each device emitted by DeviceRegistry.deviceFlow, one at a time, for UavManagerFragment.
 * For each device it shows a pairing dialog stored in fragment.tip, sends a pair request and
 * passes the result to fragment.pair. Timeouts show a toast. It then starts a coroutine in the
 * caller's scope that watches the device's pair responses and runs a DevicePairAction for each
 * one.
 */
package com.galronix.gs.online.app.ui.uav

import app.ble.device.DeviceRegistry
import app.global.toastResource
import g.m.c.a.d.c.progress.LoadingDialogManager
import ble.pair.observePairResponses
import ble.pair.pairRequest
import com.galronix.gs.online.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber
class DeviceFlowObserver(private val fragment: UavManagerFragment) {
    suspend fun CoroutineScope.observeDevices() {
        DeviceRegistry.deviceFlow.collect { base ->
            fragment.tip = LoadingDialogManager.showDialog(
                fragment.requireContext(),
                "${base.bleName}${fragment.getString(R.string.in_the_pairing)}",
                true
            )
            // Timeouts show their tip; any failure closes the dialog and the collection goes on.
            try {
                val result = base.pairRequest(base.deviceId)
                fragment.pair(base, result)
            } catch (e: java.util.concurrent.TimeoutException) {
                toastResource(R.string.bluetooth_pair_timeout)
                fragment.tip?.dismiss()
                Timber.e(e)
            } catch (e: kotlinx.coroutines.TimeoutCancellationException) {
                toastResource(R.string.pair_timeout)
                fragment.tip?.dismiss()
                Timber.e(e)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                fragment.tip?.dismiss()
                Timber.e(e)
            }
            // 监听配对结果
            launch {
                base.observePairResponses(base.deviceId) {
                    launch { DevicePairAction(fragment, base, it).run() }
                }
            }

        }
    }
}
