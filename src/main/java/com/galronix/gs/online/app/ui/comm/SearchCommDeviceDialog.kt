/*
 * Shows a dialog that scans for BLE devices, lists those whose names fit the chosen search type,
 * and connects to one when its row is tapped. Scanning starts from initViews and from the
 * search-again button. If Bluetooth is off, it is first enabled and checked again after five
 * seconds. Each device emitted by DeviceRegistry.deviceFlow, collected from initViews, gets a pair
 * request. Online mode then posts a DeviceEvent and closes; offline mode switches the device to
 * local mode and asks the user to join its Wi-Fi. The devices list is the adapter's own item list,
 * so every change to it is followed by notifyDataSetChanged.
 */
package com.galronix.gs.online.app.ui.comm

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import com.drakeet.multitype.MultiTypeAdapter
import com.galronix.gs.online.app.R
import app.ble.device.DeviceRegistry
import app.ble.device.DeviceService
import app.common.util.formatWifiName
import app.common.util.getCurrentSsid
import app.common.util.isCarrierWifi
import app.global.toastResource
import app.global.getActivity
import com.galronix.gs.online.app.ui.bs.DeviceEvent
import app.ui.dialog.CommonDialog
import com.galronix.gs.online.app.ui.uav.pair.BluetoothItem
import app.xlog.XlogManager
import app.xlog.dpToPx
import app.xlog.toastRes
import ble.BleScanner
import ble.pair.pairRequest
import ble.pair.setToLocalMode
import com.galronix.gs.online.common.util.EventBus
import timber.log.Timber
import g.m.c.a.d.c.progress.LoadingDialogManager
import app.ui.base.BaseDialog
import ui.dialog.base.ItemBinder
import app.ui.adapter.DividerDecoration
import view.util.setOnNoDoubleClickListener
import view.util.setVisibility
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlinx.android.synthetic.main.dialog_comm_hub_pair.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * searchType picks the name filter. isOffline picks the title and the hint, chooses the path taken
 * after pairing, and makes dismissal disconnect DeviceService.
 */
class SearchCommDeviceDialog(
    var searchType: SearchType,
    private var isOffline: Boolean,
) : BaseDialog(), View.OnClickListener {
    /**
     * Set as the adapter's items in initViews. Each new search clears it, and each matching scan
     * result is appended; nothing here drops a device already in the list.
     */
    val devices = mutableListOf<BleDevice>()
    /**
     * Assigned only in initViews, so checkBleEnableBeforScan and startScan must not run before it.
     */
    lateinit var multiTypeAdapter: MultiTypeAdapter
    /**
     * Holds the latest offline prompt so its confirm and cancel handlers can close it; each
     * offline emission from deviceFlow replaces it.
     */
    private var confirmDialog: CommonDialog? = null

    override fun getContentViewId(): Int {
        return R.layout.dialog_comm_hub_pair
    }

    /**
     * For example, a name accepted only by isBasDevice passes for ALL and BS but is rejected for
     * SVY.
     */
    fun isNameValid(name: String) = when (searchType) {
        SearchType.ALL -> DeviceRegistry.isSutDevice(name) ||
                DeviceRegistry.isBasDevice(name)

        SearchType.BS -> DeviceRegistry.isBasDevice(name)
        SearchType.SVY -> DeviceRegistry.isSutDevice(name)
    }

    private fun connect(bleDevice: BleDevice) {
        try {
            // Drops every existing link first so only the tapped device ends up connected; if this
            // throws, the error is printed and connecting still goes ahead.
            BleManager.getInstance().disconnectAllDevice()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        val dialog = LoadingDialogManager.showDialog(requireContext(), getString(R.string.in_the_pairing))
        // Whether await returns true, returns false or throws, the finally block closes the
        // loading dialog, and errors from that dismiss are ignored.
        launch {

            val w = DeviceService.connect(bleDevice)
            try {
                try {
                    if (w.await()) {
                        Timber.i("connect BLE success")
                    } else {
                        Timber.i("connect BLE false")
                        // 连接失败
                        toastResource(R.string.bluetooth_connect_failed)
                    }
                } catch (ex: CancellationException) {
                    Timber.e(ex, "connect BLE CancellationException")
                    toastResource(R.string.bluetooth_connect_failed)

                } catch (ex: Exception) {
                    Timber.e(ex, "connect BLE exception:")
                    toastResource(R.string.bluetooth_connect_failed)
                }
            } finally {
                try {
                    dialog.dismiss()
                } catch (ignored: Exception) {
                }
            }
        }
    }

    private fun startScan() {
        launch {
            try {
                // Devices that advertise no name are skipped before the filter runs.
                BleScanner.scan().collect {
                    val deviceName: String? = it.name
                    if (deviceName != null && isNameValid(deviceName)) {
                        devices.add(it)
                        multiTypeAdapter.notifyDataSetChanged()
                        llEmptyView.setVisibility(devices.isEmpty())
                    }
                }
            } catch (ex: CancellationException) {
                throw ex
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun checkBleEnableBeforScan() {

        // Clearing first means a repeated search starts from an empty list.
        devices.clear()
        multiTypeAdapter.notifyDataSetChanged()

        launch(Dispatchers.Main) {

            when (BleManager.getInstance().isBlueEnable) {
                true -> startScan()
                false -> {
                    BleManager.getInstance().enableBluetooth()
                    // After the five-second wait, it gives up quietly if the dialog is no longer
                    // visible. Otherwise it checks the adapter state again and either scans or
                    // shows a toast.
                    delay(5000)

                    if (!isVisible) return@launch

                    if (BleManager.getInstance().isBlueEnable) {
                        startScan()
                    } else {
                        toastRes(R.string.please_turned_n_bluetooth)
                    }
                }
            }
        }
    }

    override fun initViews() {
        tvTitle.text = if (isOffline) {
            getString(R.string.offline_comm)
        } else {
            getString(R.string.search_device)
        }
        hintText.visibility = if (isOffline) View.VISIBLE else View.GONE
        val adapter = MultiTypeAdapter()
        // Tapping a row passes its BleDevice to connect.
        adapter.register(BleDevice::class.java, ItemBinder(BluetoothItem::class.java) { connect(it) })
        adapter.items = devices
        multiTypeAdapter = adapter
        rvContent.adapter = multiTypeAdapter
        rvContent.layoutManager = LinearLayoutManager(context)
        rvContent.addItemDecoration(
            DividerDecoration(context).apply {
                color(ContextCompat.getColor(requireContext(), R.color.transparent))
                // Rows are separated by transparent 10dp gaps.
                size(10.dpToPx())
            }.build()
        )
        checkBleEnableBeforScan()

        launch {
            DeviceRegistry.deviceFlow.collect {

                val dialog = LoadingDialogManager.showDialog(requireContext(), getString(R.string.in_the_pairing))

                try {

                    // The one-second delay runs after the pair request and before either mode
                    // continues.
                    it.pairRequest(it.deviceId)
                    delay(1000)
                    if (!isOffline) {
                        dialog.dismiss()
                        EventBus.produceEventGlobal(DeviceEvent(it))
                        dismissAllowingStateLoss()
                        return@collect
                    }

                    // The device id is converted to Long for the local-mode call.
                    it.setToLocalMode(it.deviceId.toLong())
                    dialog.dismiss()

                    // The Wi-Fi name comes from the device's BLE name and appears in the prompt
                    // message.
                    val wifiName = formatWifiName(it.bleName)

                    Timber.i("wifiName::" + wifiName)

                    val enterOfflineDialog = CommonDialog()
                    confirmDialog = enterOfflineDialog
                    enterOfflineDialog.setMessage(getString(R.string.connect_wifi_hint) + wifiName + "/" + "UNICOM_AP")
                    // Keeps the prompt open while manualConnectWifi waits. On success it is closed
                    // explicitly; on failure it stays open and shows a toast, so the user can try
                    // again.
                    enterOfflineDialog.setAutoDismiss(false)
                    enterOfflineDialog.setConfirmListener {

                        launch {
                            val success = manualConnectWifi()
                            if (success) {
                                // The event and both dismissals run on the Main dispatcher.
                                this.launch(Dispatchers.Main) {
                                    EventBus.produceEventGlobal(EnterOfflineEvent())
                                    confirmDialog?.dismissAllowingStateLoss()
                                    dismissAllowingStateLoss()
                                }

                            } else {
                                toastResource(R.string.comm_failed)
                            }
                        }
                    }
                    enterOfflineDialog.setCancelText(R.string.cancel)
                    enterOfflineDialog.setCancelListener {
                        confirmDialog?.dismiss()
                    }

                    enterOfflineDialog.show(parentFragmentManager, null)
                } catch (ex: TimeoutException) {
                    toastResource(R.string.bluetooth_pair_timeout)
                    dialog.dismiss()
                    Timber.e(ex)
                } catch (ex: TimeoutCancellationException) {
                    Timber.i("comm_failed::SearchCommDeviceDialog::TimeoutCancellationException::ex=" + ex.message)
                    toastResource(R.string.comm_failed)
                    dialog.dismiss()
                    Timber.e(ex)
                } catch (ex: CancellationException) {
                    // Other cancellations are rethrown so collection stops.
                    throw ex
                } catch (ex: Exception) {
                    dialog.dismiss()
                    Timber.e(ex)
                }
            }
        }

    }

    // Opens the Wi-Fi settings, then waits up to two minutes for the carrier Wi-Fi to be joined.
    suspend fun manualConnectWifi(): Boolean {
        // On Android Q and later, the Wi-Fi panel opens over the app; older versions open the full
        // Wi-Fi settings screen. Both calls throw if getActivity returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val intent = Intent(Settings.Panel.ACTION_WIFI)
            getActivity()!!.startActivityForResult(intent, 0x2711)
        } else {
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
            getActivity()!!.startActivity(intent)
        }

        // 120 * 1000 = 120000 ms. With a check every second, that gives about 120 SSID checks. A
        // timeout yields null, which becomes false.
        val result = withTimeoutOrNull(120 * 1000) {
            repeat(Int.MAX_VALUE) {
                delay(1000)
                if (isCarrierWifi(getCurrentSsid(XlogManager.mApplication))) {
                    return@withTimeoutOrNull true
                }
            }
        }

        return result != null

    }

    override fun initListener() {
        ivClose.setOnClickListener(this)
        btnSearchAgain.setOnNoDoubleClickListener(this)
        btnManualPair.setOnNoDoubleClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivClose -> {
                dismissAllowingStateLoss()
            }

            R.id.btnSearchAgain -> {
                checkBleEnableBeforScan()
            }
        }
    }

    /**
     * In offline mode, every dismissal disconnects DeviceService, whether it comes from the close
     * button, a successful Wi-Fi join or any other path.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (isOffline) DeviceService.disconnect()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
