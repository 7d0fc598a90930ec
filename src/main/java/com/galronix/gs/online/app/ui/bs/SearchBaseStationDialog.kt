/*
 * Shows a dialog that scans for Bluetooth LE devices, lists those the registry accepts as base
 * stations, and connects to the one the user taps. Each connected device that the device registry
 * emits is then paired, and on success the dialog closes and the base station upgrade screen
 * opens. The list and its adapter are shared state: the adapter is built in initViews over the
 * devices list, and scans then fill that list. initViews must finish building the adapter before
 * any scan runs.
 */
package com.galronix.gs.online.app.ui.bs

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import com.drakeet.multitype.MultiTypeAdapter
import com.galronix.gs.online.app.R
import ble.BleScanner
import app.ble.device.DeviceRegistry
import app.ble.device.DeviceService
import ble.pair.pairRequest
import app.global.toastResource
import app.ui.adapter.DividerDecoration
import g.m.c.a.d.c.progress.LoadingDialogManager
import app.ui.base.BaseDialog
import ui.dialog.base.ItemBinder
import com.galronix.gs.online.app.ui.uav.pair.BluetoothItem
import view.util.setOnNoDoubleClickListener
import view.util.setVisibility
import app.xlog.dpToPx
import app.xlog.toastRes
import kotlinx.android.synthetic.main.dialog_base_station_pair.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.TimeoutCancellationException

class SearchBaseStationDialog : BaseDialog(), View.OnClickListener {
    override fun getContentViewId() = R.layout.dialog_base_station_pair

    override fun initViews() {
        val adapter = MultiTypeAdapter()
        adapter.register(BleDevice::class.java, ItemBinder(BluetoothItem::class.java) {
            connect(it)
        })
        // The adapter holds this same mutable list, so later adds and clears show up once
        // notifyDataSetChanged is called.
        adapter.items = devices
        // This must be assigned before checkBleEnableBeforScan runs below, because that method
        // calls notifyDataSetChanged on this lateinit field and would throw
        // UninitializedPropertyAccessException otherwise.
        multiTypeAdapter = adapter


        rvContent.adapter = multiTypeAdapter
        rvContent.layoutManager = LinearLayoutManager(context)
        // A transparent 10 dp divider only adds a gap between rows, and hideLastDivider leaves no
        // gap after the last row.
        rvContent.addItemDecoration(

            DividerDecoration(context)
                .color(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.transparent
                    )
                )
                .hideLastDivider()
                .size(10.dpToPx())
                .build()
        )
        checkBleEnableBeforScan()
        launch {
            // Each device emitted by the registry starts its own pairing with its own pair code.
            // A failed pairing dismisses the loading dialog and is logged, so the collector keeps
            // pairing later devices.
            DeviceRegistry.deviceFlow.collect { device ->
                val loading = LoadingDialogManager.showDialog(requireContext(), getString(R.string.in_the_pairing))
                try {
                    device.pairRequest(device.deviceId)
                    // Waits one second after pairRequest returns before the loading dialog and
                    // this dialog close and the upgrade activity starts.
                    delay(1000)
                    loading.dismiss()
                    dismissAllowingStateLoss()
                    toastResource(R.string.pair_success)
                    startActivity(
                        Intent(requireActivity(), BaseStationUpgradeActivity::class.java)
                    )
                } catch (e: TimeoutException) {
                    toastResource(R.string.bluetooth_pair_timeout)
                    loading.dismiss()
                    Timber.e(e)
                } catch (e: TimeoutCancellationException) {
                    toastResource(R.string.bluetooth_pair_timeout)
                    loading.dismiss()
                    Timber.e(e)
                } catch (e: CancellationException) {
                    // Rethrowing lets cancellation stop the collector instead of being logged by
                    // the generic Exception branch.
                    throw e
                } catch (e: Exception) {
                    loading.dismiss()
                    Timber.e(e)
                }
            }
        }
    }


    /**
     * Cancels any running scan first and only prints a failure to do so. The loading dialog is
     * shown before the coroutine starts and is dismissed in finally, whatever the outcome. A
     * successful connect is only logged here, and the dialog stays open.
     */
    private fun connect(bleDevice: BleDevice) {
        try {
            BleManager.getInstance().cancelScan()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val loading = LoadingDialogManager.showDialog(requireContext(), getString(R.string.in_the_pairing))
        launch {
            try {
                // await yields a Boolean, and false is treated like a failed connection.
                val connect = DeviceService.connect(bleDevice).await()
                if (connect) {
                    Timber.i("connect BLE success")
                } else {
                    // 断开连接
                    DeviceService.disconnect()
                    Timber.i("connect BLE false")
                    toastResource(R.string.bluetooth_connect_failed)
                }
            } catch (e: CancellationException) {
                // 断开连接
                DeviceService.disconnect()
                Timber.e(e, "connect BLE CancellationException")
                toastResource(R.string.bluetooth_connect_failed)
            } catch (e: Exception) {
                // 断开连接
                DeviceService.disconnect()
                Timber.e(e, "connect BLE exception:")
                toastResource(R.string.bluetooth_connect_failed)
            } finally {
                try {
                    loading.dismiss()
                } catch (ex: Exception) {
                }
            }
        }
    }

    private fun startScan() {
        launch {
            try {
                // Only results with a non-null name that DeviceRegistry.isBasDevice accepts are
                // appended. There is no duplicate check here, so a device emitted twice is listed
                // twice.
                BleScanner.scanFlow().collect {
                    val deviceName = it.name
                    val isValid = deviceName != null && DeviceRegistry.isBasDevice(deviceName)
                    if (isValid) {
                        devices.add(it)
                        multiTypeAdapter.notifyDataSetChanged()
                        // This runs only right after an add, so the list is never empty at this
                        // point and the empty view is hidden.
                        llEmptyView.setVisibility(devices.isEmpty())
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * 扫描前检测是否打开蓝牙
     */
    fun checkBleEnableBeforScan() {
        // Clearing the list before each check means a search again starts from an empty list.
        devices.clear()
        multiTypeAdapter.notifyDataSetChanged()
        // If Bluetooth is off, this asks to enable it and waits 5000 ms. It then checks again only
        // if the dialog is still visible, and shows a toast if Bluetooth is still off.
        launch(Dispatchers.Main) {
            if (BleManager.getInstance().isBlueEnable) {
                startScan()
            } else {
                BleManager.getInstance().enableBluetooth()
                delay(5000)
                if (this@SearchBaseStationDialog.isVisible) {
                    val isBlueEnable = BleManager.getInstance().isBlueEnable
                    if (isBlueEnable) {
                        startScan()
                    } else if (!isBlueEnable) {
                        toastRes(R.string.please_turned_n_bluetooth)
                    }
                }
            }
        }
    }


    override fun initListener() {
        ivClose.setOnClickListener(this)
        // Search again and manual pair use the no-double-click listener, while close uses a plain
        // click listener.
        btnSearchAgain.setOnNoDoubleClickListener(this)
        btnManualPair.setOnNoDoubleClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivClose -> dismissAllowingStateLoss()
            R.id.btnSearchAgain -> checkBleEnableBeforScan()
        }
    }

    lateinit var multiTypeAdapter: MultiTypeAdapter
    val devices: MutableList<BleDevice> = mutableListOf()

}
