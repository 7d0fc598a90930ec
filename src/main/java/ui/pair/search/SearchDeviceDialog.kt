/*
 * Scans for BLE devices, lists those whose names the device registry accepts, and connects to the
 * one the user taps. initViews binds the shared devices list to the adapter and starts the first
 * scan. The search-again button runs the same Bluetooth check and scan, and each run clears the
 * list first. Tapping a row stops scanning and starts a connection, with a loading dialog shown
 * until the attempt ends.
 */
package ui.pair.search

import android.content.DialogInterface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import com.drakeet.multitype.MultiTypeAdapter
import app.offline.OfflineManager
import ble.DeviceScanner
import com.galronix.gs.online.app.ui.uav.pair.BluetoothItem
import app.ble.device.DeviceRegistry
import app.ble.device.DeviceService
import com.galronix.gs.online.app.R
import app.global.toastResource
import app.ui.uav.dialog.nightlight.ManualPairDialog
import app.xlog.dpToPx
import app.xlog.toastRes
import ui.dialog.base.ItemBinder
import app.ui.adapter.DividerDecoration
import app.ui.base.BaseDialog
import view.util.setOnNoDoubleClickListener
import view.util.setVisibility
import g.m.c.a.d.c.progress.LoadingDialogManager
import uav.control.UavManager
import kotlinx.android.synthetic.main.dialog_search_pair.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import timber.log.Timber

class SearchDeviceDialog : BaseDialog(), View.OnClickListener {

    lateinit var multiTypeAdapter: MultiTypeAdapter
    /**
     * This same list object becomes the adapter's items, so adding to it and then calling
     * notifyDataSetChanged is enough to update the rows.
     */
    val devices = mutableListOf<BleDevice>()


    override fun initListener() {
        ivClose.setOnClickListener(this)
        btnSearchAgain.setOnNoDoubleClickListener(this)
        btnManualPair.setOnNoDoubleClickListener(this)
    }

    override fun initViews() {
        multiTypeAdapter = MultiTypeAdapter().apply {
            // Each BleDevice row is drawn by ItemBinder with BluetoothItem, and a tap on a row
            // passes that device to connect.
            register(BleDevice::class.java, ItemBinder(BluetoothItem::class.java) { connect(it) })
            items = devices
        }
        rvContent.adapter = multiTypeAdapter
        rvContent.layoutManager = LinearLayoutManager(context)
        val divider = DividerDecoration(context)
        divider.apply {
            color(ContextCompat.getColor(requireContext(), R.color.transparent))
            size(10.dpToPx())

        }
        rvContent.addItemDecoration(divider.build())
        // Scanning begins as soon as the views are set up, with no user action.
        checkBleEnableBeforScan()
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_search_pair
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivClose -> {
                dismissAllowingStateLoss()
            }
            R.id.btnSearchAgain -> {
                checkBleEnableBeforScan()
            }
            R.id.btnManualPair -> {
                val dialog = ManualPairDialog()
                // Closing the manual pair dialog through its click listener also closes this
                // dialog.
                dialog.setClickListener(View.OnClickListener { dismissAllowingStateLoss() })
                dialog.show(parentFragmentManager, null)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun checkBleEnableBeforScan() {
        // Clearing before each scan stops devices found by an earlier scan from staying in the
        // list.
        devices.clear()
        multiTypeAdapter.notifyDataSetChanged()
        launch(Dispatchers.Main) {
            val bleManager = BleManager.getInstance()
            val enable = bleManager.isBlueEnable()
            if (enable) {
                startScan()
                return@launch
            }
            // When Bluetooth is off, this asks to enable it and waits 5000 ms, then checks again
            // only if the dialog is still visible.
            BleManager.getInstance().enableBluetooth()
            // Give the user time to turn Bluetooth on before checking again
            delay(5 * 1000)
            if (this@SearchDeviceDialog.isVisible) {
                if (BleManager.getInstance().isBlueEnable()) {
                    startScan()
                } else {
                    toastRes(R.string.please_turned_n_bluetooth)
                }
            }
        }
    }

    private fun startScan() {
        launch {
            try {
                DeviceScanner.scan()
                    .collect {
                        // Devices with no name are skipped, and of the rest only names accepted by
                        // isChmDevice are added.
                        if (it.name != null) {
                            if (DeviceRegistry.isChmDevice(it.name)) {
                                devices.add(it)
                                multiTypeAdapter.notifyDataSetChanged()
                                // This runs only after an add, so the list is never empty here and
                                // the empty view is hidden once the first match appears.
                                llEmptyView.setVisibility(devices.isEmpty())
                            }
                        }
                    }

            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine can still be cancelled, while any
                // other error ends the scan with only a stack trace.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    private fun connect(device: BleDevice) {
        try {
            // Scanning is stopped before connecting, and a failure to stop does not block the
            // connection.
            BleManager.getInstance().cancelScan()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // In offline mode, when a device and a UAV are both already current, no new connection is
        // made and the dialog closes with a hint.
        if (OfflineManager.isOfflineMode &&
            DeviceRegistry.currentDevice.get() != null &&
            UavManager.currentUav != null) {
            dismissAllowingStateLoss()
            toastResource(R.string.pair_hint)
            return
        }

        val connectingDialog = LoadingDialogManager.showDialog(requireContext(), getString(R.string.in_the_pairing))
        launch {
            try {
                // A false result, a cancellation and any other exception are handled alike:
                // disconnect, log and show the connect-failed toast.
                val connectSuccess = DeviceService.connect(device).await()
                if (connectSuccess) {
                    Timber.e("connect BLE success")
                } else {
                    DeviceService.disconnect()
                    Timber.e("connect BLE false")
                    toastResource(R.string.bluetooth_connect_failed)
                }
            } catch (e: CancellationException) {
                DeviceService.disconnect()
                Timber.e(e, "connect BLE CancellationException")
                toastResource(R.string.bluetooth_connect_failed)
            } catch (e: Exception) {
                DeviceService.disconnect()
                Timber.e(e, "connect BLE exception:")
                toastResource(R.string.bluetooth_connect_failed)
            } finally {
                // The loading dialog is dismissed whatever the outcome, and any error from
                // dismissing it is ignored.
                try {
                    connectingDialog.dismiss()
                } catch (e: Exception) {
                }
            }
        }
    }
}
