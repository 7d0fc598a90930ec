/*
 * Lets the user pick nearby BLE devices and either write a shared modem setting to each one or
 * switch their local model off. A scan fills the devices list, filtered by name through
 * DeviceRegistry, and tapping a row toggles isChecked. Opening accepts at most one isSutDevice
 * match (the SVY side) and one isBasDevice match (the BS side), plus any CHM devices. It then
 * works out modelId and which side is master, and connect and pair configure each device in turn.
 * Closing skips the modelId step; modelId and isSVYMaster are activity state that pair reads, so
 * they must be set before connecting.
 */
package com.galronix.gs.online.app.ui.comm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ble.BleScanner
import app.ble.device.DeviceRegistry
import app.ble.device.DeviceService
import ble.pair.pairRequestSync
import ble.pair.setModemSetting
import com.galronix.gs.online.app.R
import app.global.toastResource
import app.xlog.dpToPx
import app.xlog.toastRes
import uav.control.UavController
import ui.dialog.base.ItemBinder
import view.util.setOnNoDoubleClickListener
import app.ui.adapter.DividerDecoration
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import g.m.c.a.d.c.progress.LoadingDialogManager
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import com.drakeet.multitype.MultiTypeAdapter
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

const val SVY = 1

const val BS = 2

class ModemSettingActivity : BaseActivity() {

    /**
     * Scan results behind the RecyclerView; the adapter is given this same list, so it is changed
     * in place and followed by notifyDataSetChanged.
     */
    val devices = ArrayList<SelectionBleDevice>()

    lateinit var multiTypeAdapter: MultiTypeAdapter

    /**
     * True when the SVY device is master; pair reads it for each device's isMaster flag, and the
     * close path reuses whatever value was last set (true at start).
     */
    var isSVYMaster = true
    /**
     * Packed id written to every device on open; setModelId(Boolean, ...) sets it before any
     * connect.
     */
    var modelId: Long = 0

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, ModemSettingActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the registration lasts exactly as long
        // as the activity.
        ModePreferences.getInstance().register(this)
        setContentView(R.layout.activity_offline_modem_setting)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.offline_modem_setting)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        multiTypeAdapter = MultiTypeAdapter().apply {
            // Tapping an item flips its selection and redraws the whole list.
            register(SelectionBleDevice::class.java, ItemBinder(SelectionDeviceItem::class.java) {
                it.isChecked = !it.isChecked
                notifyDataSetChanged()
            })
            items = devices
        }
        findViewById<RecyclerView>(R.id.reView).apply {
            adapter = multiTypeAdapter
            layoutManager = LinearLayoutManager(this@ModemSettingActivity)
            addItemDecoration(
                DividerDecoration(this@ModemSettingActivity)
                    .color(ContextCompat.getColor(this@ModemSettingActivity, R.color.transparent))
                    .hideLastDivider()
                    .size(10.dpToPx())
                    .build()
            )
        }
        // The first scan starts as soon as the screen opens.
        checkBleEnableBeforScan()
        findViewById<Button>(R.id.btn_open).setOnNoDoubleClickListener {
            launch {
                modemSet()
            }
        }

        findViewById<Button>(R.id.btn_close).setOnNoDoubleClickListener {
            launch {
                closeOfflineMode()
            }
        }

        findViewById<Button>(R.id.btnSearchAgain).setOnNoDoubleClickListener {
            checkBleEnableBeforScan()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ModePreferences.getInstance().unregister(this)
    }

    private fun startScan() {
        // The scan runs in lifecycleScope, so it stops when the activity is destroyed; scan errors
        // are only logged.
        lifecycleScope.launch {
            try {

                val flow = BleScanner.scan()
                flow.collect { device ->
                    val name = device.name
                    // Unnamed devices are dropped, so later code can treat bleDevice.name as
                    // non-null; only names matching one of the three registry types are kept.
                    if (name != null) {
                        if (DeviceRegistry.isSutDevice(name) ||
                            DeviceRegistry.isBasDevice(name) ||
                            DeviceRegistry.isChmDevice(name)
                        ) {

                            // Each device is appended as it is emitted, so the list fills in live
                            // while the scan runs.
                            devices.add(SelectionBleDevice(bleDevice = device))
                            multiTypeAdapter.notifyDataSetChanged()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Clears the list and rescans. If Bluetooth is off, it asks to enable it, waits 5 s and checks
     * once more before giving up with a toast.
     */
    fun checkBleEnableBeforScan() {
        devices.clear()
        multiTypeAdapter.notifyDataSetChanged()
        lifecycleScope.launch(Dispatchers.Main) {

            if (BleManager.getInstance().isBlueEnable) {
                startScan()
            } else {
                BleManager.getInstance().enableBluetooth()
                delay(5000)
                if (BleManager.getInstance().isBlueEnable) {
                    startScan()
                } else
                    toastRes(R.string.please_turned_n_bluetooth)
            }
        }
    }


    /**
     * Sends every checked device its own id with the local model disabled; no side or duplicate
     * rules apply here.
     */
    suspend fun closeOfflineMode() {
        val filter = devices.filter {
            it.isChecked
        }
        setModelId(filter, true)
    }

    suspend fun modemSet() {
        val filter = devices.filter {
            it.isChecked
        }

        // Placeholders until a match is found; setModelId parses only the master side's name, and
        // that name has always been set by then.
        var nameSVY1 = " "
        var nameBS1 = " "

        var deviceSVYHasSet = false
        var deviceBSHasSet = false

        try {
            // Example: Sut A, Bas B and a CHM C lead to the mode dialog. Sut A alone goes straight
            // to setModelId as SVY master. Sut A plus Sut B hits the duplicate toast, since B
            // fails the Sut check (already taken) and the Bas and CHM checks. Only CHM devices
            // reach need_suy_or_bas.
            for (selectionBleDevice in filter) {
                val bleDeviceName = selectionBleDevice.bleDevice.name
                if (DeviceRegistry.isSutDevice(bleDeviceName) && !deviceSVYHasSet) {
                    deviceSVYHasSet = true
                    nameSVY1 = bleDeviceName

                    continue
                }

                if (DeviceRegistry.isBasDevice(bleDeviceName) && !deviceBSHasSet) {
                    deviceBSHasSet = true
                    nameBS1 = bleDeviceName
                    continue
                }

                if (!DeviceRegistry.isChmDevice(bleDeviceName)) {
                    toastResource(R.string.duplicate_device_type_selected)

                    return
                }
            }
            // With both sides present, the user picks the master in ModeIDSettingDialog; the
            // result comes later through the callback, so this call returns before any device is
            // configured.
            if (deviceSVYHasSet && deviceBSHasSet) {
                val modeIDSettingDialog = ModeIDSettingDialog { toSVY ->
                    launch {
                        setModelId(toSVY == 1, nameSVY1, nameBS1, filter)
                    }
                }
                modeIDSettingDialog.show(supportFragmentManager, null)
            } else if (deviceSVYHasSet or deviceBSHasSet) {
                setModelId(deviceSVYHasSet, nameSVY1, nameBS1, filter)
            } else {
                toastResource(R.string.need_suy_or_bas)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Computes modelId from the master device's name, then configures every selected device. Type
     * code 18 goes with the SVY side and 19 with the BS side; these are the codes
     * OfflineDeviceItem labels as survey and base station. The second argument is the index
     * DeviceService.parseIndex reads from the name.
     */
    suspend fun setModelId(
        isSVYMaster: Boolean,
        nameSVY: String,
        nameBS: String,
        selectedDevice: List<SelectionBleDevice>
    ) {

        this.modelId = if (isSVYMaster) {
            UavController.pack(
                18,
                DeviceService.parseIndex(nameSVY)
            ).toLong()
        } else {
            UavController.pack(
                19,
                DeviceService.parseIndex(nameBS)
            ).toLong()
        }
        // Both fields must be set before the list call, because pair reads them for every device.
        this.isSVYMaster = isSVYMaster
        setModelId(selectedDevice)
    }


    /**
     * Configures devices one at a time and stops at the first failure, whose toast connect has
     * already shown. The success toast needs every device to succeed; an empty list also reaches
     * it.
     */
    suspend fun setModelId(selectedDevice: List<SelectionBleDevice>, disableLocalModel: Boolean = false) {
        var blFail = false
        for (selectionBleDevice in selectedDevice) {
            val bleDevice = selectionBleDevice.bleDevice
            val connectSuccess =
                connect(bleDevice, disableLocalModel)//连接+配对
            if (!connectSuccess) {
                blFail = true
                break
            }
        }
        if (!blFail)
            toastResource(R.string.settings_success)
    }

    /**
     * Connects, pairs and writes the setting to one device, returning whether every step worked.
     * finally dismisses the loading dialog on every path, including the early returns.
     */
    suspend fun connect(bleDevice: BleDevice, disableLocalModel: Boolean = false): Boolean {
        try {

            // Scanning is stopped before connecting; a failure here is only logged and the connect
            // still goes ahead.
            BleManager.getInstance().cancelScan()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val loadingDialog =
            LoadingDialogManager.showDialog(
                this, getString(R.string.in_the_settings) + bleDevice.name
            )
        val deferred = DeviceService.connect(bleDevice)
        return try {

            val connectSuccess = deferred.await()
            if (!connectSuccess) {
                Timber.e("connect BLE false")
                toastResource(R.string.bluetooth_connect_failed)
                return false
            } else {
                Timber.e("connect BLE success")
            }

            val b = pair(disableLocalModel)
            if (!b) {
                toastResource(R.string.settings_faild)

                DeviceService.disconnect()
                return false
            }


            // The link is closed after a successful write too, before the next device in the loop
            // connects.
            DeviceService.disconnect()

            return true

        } catch (e: CancellationException) {
            Timber.e(e, "connect BLE CancellationException")
            toastResource(R.string.bluetooth_connect_failed)
            DeviceService.disconnect()
            false
        } catch (e: Exception) {
            Timber.e(e, "connect BLE exception:")
            toastResource(R.string.bluetooth_connect_failed)
            false
        } finally {
            try {
                loadingDialog.dismiss()
            } catch (e: Exception) {
                // dismissing may fail once the window is gone
            }
        }
    }

    /**
     * Pairs with the connected device and writes the modem setting. Only a TimeoutException turns
     * into false here; other exceptions reach connect's generic handler.
     */
    suspend fun pair(disableLocalModel: Boolean): Boolean {
        // The device just connected by connect(): the registry publishes it before the connect
        // completes, so the flow (which replays nothing) only serves when none is held yet.
        val device = DeviceRegistry.currentDevice.get() ?: DeviceRegistry.deviceFlow.first()
        try {
            val smid = device.deviceId
            // pairRequestSync is given the device's own id.
            device.pairRequestSync(smid)

            // Waits one second after pairing before sending the setting.
            delay(1000)
            // Closing sends the device's own id; opening sends the shared modelId.
            val setId = if (disableLocalModel) {

                device.deviceId.toLong()
            } else
                modelId
            // A device is master when its name matches the chosen master side. Example: with
            // isSVYMaster true, the Sut device gets true, while the Bas and CHM devices get false.
            val isMaster = if (isSVYMaster) {

                DeviceRegistry.isSutDevice(device.bleName)
            } else {
                DeviceRegistry.isBasDevice(device.bleName)
            }
            device.setModemSetting(setId, isMaster, disableLocalModel)

            return true

        } catch (e: TimeoutException) {
            Timber.e(e)
            return false
        }
    }

}
