/*
 * Runs an over-the-air firmware upgrade of the connected base station from a single screen. On
 * start it syncs the device settings to read the installed firmware version, asks the view model
 * for the latest firmware, and switches between an up-to-date panel and a detail panel with an
 * update button. The update button opens a credentials dialog. Its confirm button calls
 * deviceUpgrade, which makes the device join a network, sends the upgrade command, waits for a
 * final progress packet, and then restarts and reconnects the device. The dialog callbacks and
 * several coroutines share the apIsOpen, restartPending, device and firmwareInfo fields.
 */
package com.galronix.gs.online.app.ui.bs

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ToastUtils
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.paramster.ParamsRangeUtil
import com.galronix.gs.online.app.ui.uav.WifiApAdmin
import com.galronix.gs.online.lib.uav.basestation.FirmwareInfo
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import com.galronix.lib.unicom.protocol.packet.app.operation.FirmwareUpdateRestartImpl
import com.galronix.lib.unicom.protocol.packet.dev.DeviceSettingPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.FirmwareUpdateProgressPacket
import com.galronix.lib.unicom.protocol.packet.dev.NetworkStatusPacket
import com.galronix.lib.unicom.protocol.packet.dev.OperationCommandResponsePacket
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import timber.log.Timber
import app.tts.TtsManager
import view.util.setOnNoDoubleClickListener
import g.m.c.a.d.c.progress.LoadingDialogManager
import app.global.toastResource
import app.ble.device.Device
import app.ble.device.DeviceRegistry
import app.ble.device.DeviceService
import ble.pair.connectWifi
import ble.pair.firmwareUpgrade
import ble.pair.sync
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.concurrent.CancellationException

/**
 * The bare launch and async calls run in the activity's own coroutine scope, which onDestroy
 * cancels after trying to stop tethering.
 */
class BaseStationUpgradeActivity : BaseActivity() {

    /**
     * Created in onCreate before any dialog can appear. deviceUpgrade, its cleanup coroutine and
     * the reflection path in onDestroy use it to open and close the local hotspot.
     */
    lateinit var wifiApAdmin: WifiApAdmin
    /**
     * Becomes true only after openWifiAp succeeds and is cleared by the cleanup after the upgrade
     * job. Opening the dialog also resets it to false. onDestroy reads it to decide whether to
     * stop tethering.
     */
    private var apIsOpen = false
    /**
     * Set only while checkFirmwareRestartSuccess disconnects on purpose, so the disconnect watcher
     * started in setCurrentDevice ignores that drop.
     */
    private var restartPending = false
    private var device: Device? = null
    private val baseStationUpgradeModel: BaseStationUpgradeModel by viewModels()
    private val gson = Gson()
    /**
     * Filled from the settings sync. getLatestFirmware sends it, or an empty string if the sync
     * has not finished.
     */
    internal var currentFirmwareStr: String? = null
    /**
     * Must be non-null before an upgrade starts. The confirm button checks this, and deviceUpgrade
     * and showFirmwareUpdateLayout dereference it with !!.
     */
    internal var firmwareInfo: FirmwareInfo? = null
    /**
     * Maps SSID to password for the dialog's dropdown. Whichever key the map yields first prefills
     * both fields.
     */
    private val ssidAccountMap: HashMap<String, String> = hashMapOf()
    private val SSID_ACCOUNT = "ssidAccount"
    /**
     * WIFI and HOTSPOT only choose the dialog's labels. Any other value leaves the labels as
     * inflated and sets no listener on the see button.
     */
    internal val WIFI = 1
    internal val HOTSPOT = 2


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the keyboard closed at start and resizes the window so the dialog fields stay
        // visible when it opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setContentView(R.layout.activity_bs_upgrade)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            hideKeyboard()
            finish()
        }
        wifiApAdmin = WifiApAdmin(this)
        findViewById<Button>(R.id.btnUpdate).setOnNoDoubleClickListener {
            // The update button always opens the dialog in hotspot mode.
            showChooseWifiDialog(HOTSPOT)
        }
        // The registry value is passed on as a non-null Device, so this screen expects a device to
        // be registered already.
        val currentDevice = DeviceRegistry.currentDevice.get()
        setCurrentDevice(currentDevice)

    }


    /**
     * Runs the upgrade as one async job, followed by a cleanup coroutine that waits on it. Each
     * failing step writes its message into the loading dialog and returns from the async block, so
     * cleanup still runs. A null SSID means the phone creates its own hotspot, which needs the
     * write-settings permission first.
     */
    internal fun deviceUpgrade(_ssid: String?, _pwd: String?) {
        var ssid = _ssid
        var pwd = _pwd
        var uavSSID = "$ssid\u0000"
        var uavPwd = "$pwd\u0000"
        LoadingDialogManager.showDialogWithResId(this, R.string.loading)
        // Written inside the async block and read by the cleanup coroutine only after await, so it
        // holds the final result.
        var reconnectSuccess = false
        val upgradeJob = async {
                if (_ssid == null) {
                    if (!checkPermission()) {
                        requestWriteSettingPermission()
                        Timber.i("not have permission")
                        ToastUtils.showShort(R.string.please_open_permission)
                        return@async
                    }
                    // The name comes from epoch seconds. For example, 1234567 ms gives "gs1234".
                    ssid = "gs" + System.currentTimeMillis() / 1000
                    pwd = "12345678"
                    try {
                        // Closes any running hotspot and waits 5 s before opening a new one.
                        // openWifiAp returns the credentials actually used, and these replace the
                        // requested ones.
                        wifiApAdmin.closeWifiAp(this@BaseStationUpgradeActivity)
                        delay(5000)
                        val ssidPwd =
                            wifiApAdmin.openWifiAp(this@BaseStationUpgradeActivity, ssid!!, pwd!!)
                        ssid = ssidPwd.first
                        pwd = ssidPwd.second
                        uavSSID = "$ssid\u0000"
                        uavPwd = "$pwd\u0000"
                        // Recorded so that both the cleanup coroutine and onDestroy close this
                        // hotspot later.
                        setApIsOpen(true)
                    } catch (e: Exception) {
                        Timber.i("open wifi ap exception:$e")
                        LoadingDialogManager.showDialogWithResId(
                            this@BaseStationUpgradeActivity,
                            R.string.open_wifi_hotspot_faild
                        )
                        return@async
                    }
                    // Waits a further 5 s, then 1 s more, before the device is told to connect.
                    delay(5000)
                }
                delay(1000L)

                LoadingDialogManager.showDialogWithResId(
                    this@BaseStationUpgradeActivity,
                    R.string.device_start_connect_hotspot
                )
                try {
                    // Waits up to 60 s for a reply. An OperationCommandResponsePacket counts as
                    // failure. A NetworkStatusPacket passes only with status 0x04. Any other
                    // packet type falls through as success. Exceptions, including a null device
                    // hitting !!, show the same failure text.
                    val packet = connectWifi(
                        getDevice()!!,
                        ssid = uavSSID,
                        password = uavPwd,
                        timeout = 60_000L
                    )
                    if (packet is OperationCommandResponsePacket) {
                        LoadingDialogManager.showDialogWithResId(
                            this@BaseStationUpgradeActivity,
                            R.string.device_connect_hotspot_faild
                        )
                        TtsManager.speakRes(R.string.device_connect_hotspot_faild)
                        return@async
                    }
                    if (packet is NetworkStatusPacket) {
                        Log.e("DeviceUpgradeActivity", "networkstatus:" + packet.networkStatus)
                        if (packet.networkStatus != 0x04) {
                            LoadingDialogManager.showDialogWithResId(
                                this@BaseStationUpgradeActivity,
                                R.string.device_connect_hotspot_faild
                            )
                            TtsManager.speakRes(R.string.device_connect_hotspot_faild)
                            return@async
                        }

                    }


                } catch (e: Exception) {
                    Timber.e(e, "device connect wifi error")
                    LoadingDialogManager.showDialogWithResId(
                        this@BaseStationUpgradeActivity,
                        R.string.device_connect_hotspot_faild
                    )
                    TtsManager.speakRes(R.string.device_connect_hotspot_faild)
                    return@async
                }
                LoadingDialogManager.showDialogWithResId(
                    this@BaseStationUpgradeActivity,
                    R.string.device_connect_hotspot_success
                )
                // The id is converted to Int once here and reused for the restart check.
                val firmwareId = getFirmwareInfo()!!.id.toInt()
                // A null result, from a missing device or no reply, shows the send-timeout text. A
                // non-zero commandResponse is shown with its code.
                val commandResponse = getDevice()?.let { firmwareUpgrade(it, firmwareId) }
                if (commandResponse == null) {
                    LoadingDialogManager.showDialog(
                        this@BaseStationUpgradeActivity,
                        getString(
                            R.string.send_timeout,
                            getString(R.string.firmware_update_command)
                        )
                    )
                    return@async
                }
                if (commandResponse.commandResponse != 0) {
                    LoadingDialogManager.showDialog(
                        this@BaseStationUpgradeActivity,
                        getString(
                            R.string.send_command_response_fail,
                            getString(R.string.firmware_update_command),
                            commandResponse.commandResponse
                        )
                    )
                    return@async
                }
                // Waits up to five minutes for the final progress packet. A null result means it
                // timed out.
                val firmwareProgress = awaitFirmwareUpgradeCompleted()
                if (firmwareProgress == null) {
                    LoadingDialogManager.showDialog(
                        this@BaseStationUpgradeActivity,
                        getString(R.string.firmware_upgrade_timeout)
                    )
                    TtsManager.speakRes(R.string.firmware_upgrade_timeout)
                    return@async
                }
                // Only progress 6 together with status 600 leads to the restart check. For any
                // other packet, the text from firmwareUpdateProgress is shown and spoken when it
                // is non-null.
                if (firmwareProgress.progress == 6 && firmwareProgress.status == 600) {
                    reconnectSuccess = checkFirmwareRestartSuccess(firmwareId)
                } else {
                    Timber.i("update error")
                    firmwareProgress.firmwareUpdateProgress(this@BaseStationUpgradeActivity)?.let {
                        LoadingDialogManager.showDialog(this@BaseStationUpgradeActivity, it)
                        TtsManager.speak(it)
                    }
                }
        }
        // Runs after whichever return path the job took. It closes the hotspot only if this flow
        // opened it, then dismisses the dialog after 3 s in both outcomes so the last message
        // stays readable.
        launch {
            upgradeJob.await()
            Timber.i("upgradeJob finish to dismiss tip")
            if (getApIsOpen()) {
                wifiApAdmin.closeWifiAp(this@BaseStationUpgradeActivity)
                setApIsOpen(false)
            }
            if (!reconnectSuccess) {
                delay(3000L)
                LoadingDialogManager.dismissCurrent()
            } else {
                delay(3000L)
                LoadingDialogManager.dismissCurrent()
            }
        }

    }

    /**
     * Uses device!!, so setCurrentDevice must run first. The product key is derived from the
     * device id. The loading dialog is handed to the observer, which handles the LiveData result.
     */
    internal fun getLatestFirmware() {
        val loadingDialog = LoadingDialogManager.showDefaultDialog(this)

        val productId = with(Device) { device!!.deviceId.toPacketKey() }.toString()
        baseStationUpgradeModel.getLatestFirmware(productId, currentFirmwareStr ?: "")
            .observe(this, BaseStationUpgradeActivityGetLatestFirmware1(this, loadingDialog))
    }

    /**
     * Treats size as kilobytes. For example, 5120.0 becomes 5.0 before
     * ParamsRangeUtil.keepDecimals formats it and " MB" is appended.
     */
    private fun kbToMb(size: Double): String {
        return ParamsRangeUtil.keepDecimals((size / 1024).toFloat()).toString() + " MB"
    }

    /**
     * Swaps the up-to-date panel for the detail panel and enables the update button. fileSize and
     * updateAt are dereferenced with !!, so firmwareInfo must already be set.
     */
    internal fun showFirmwareUpdateLayout() {
        findViewById<RelativeLayout>(R.id.rlLatestFirmware).isVisible = false
        findViewById<ScrollView>(R.id.rlFirmwareDetail).isVisible = true
        findViewById<Button>(R.id.btnUpdate).isEnabled = true
        findViewById<TextView>(R.id.tvLatestVersion).text = firmwareInfo?.version
        findViewById<TextView>(R.id.tvSize).text = kbToMb(firmwareInfo!!.fileSize.toDouble())
        // Formats with the default locale and time zone.
        var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        findViewById<TextView>(R.id.tvUploadDate).text =
            sdf.format(firmwareInfo!!.updateAt)
        findViewById<TextView>(R.id.tvVersionDetail).text = firmwareInfo?.description
    }


    /**
     * Shows the stored firmware's version in the label and reveals the up-to-date panel instead of
     * the detail panel.
     */
    internal fun showLatestLayout() {
        findViewById<TextView>(R.id.tvVersion).text =
            getString(R.string.current_vision) + firmwareInfo?.version
        findViewById<RelativeLayout>(R.id.rlLatestFirmware).isVisible = true
        findViewById<ScrollView>(R.id.rlFirmwareDetail).isVisible = false
    }

    /**
     * Both branches use request code 100. On M and later, the system settings page for this
     * package is opened. Earlier versions use a runtime permission request.
     */
    internal fun requestWriteSettingPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startActivityForResult(
                Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:$packageName")),
                100
            )
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_SETTINGS),
                100
            )
        }
    }

    internal fun checkPermission(): Boolean {
        return Settings.System.canWrite(this)
    }

    /**
     * Stores the device and starts two coroutines: one syncs settings and requests the latest
     * firmware, and the other watches for disconnects.
     */
    private fun setCurrentDevice(device: Device) {
        Timber.i("setCurrentDevice:${device.hashCode()}")
        this.device = device
        launch {
            // The sync result supplies the current version, which is shown in both labels before
            // getLatestFirmware is called.
            val settingPacket: DeviceSettingPacketImpl = device.sync(device.deviceId)
            currentFirmwareStr = settingPacket.firmwareVersionStr
            findViewById<TextView>(R.id.tvCurrentVersion).text = currentFirmwareStr
            findViewById<TextView>(R.id.tvVersion).text =
                getString(R.string.current_vision) + currentFirmwareStr
            getLatestFirmware()
            val version = settingPacket.firmwareVersionStr
            // This is read right after getLatestFirmware returns. It holds whatever is stored at
            // that moment, which may not yet include the new response, so the up-to-date panel
            // appears here only when the versions already match.
            val firmwareInfo = getFirmwareInfo()
            if (version == firmwareInfo?.version) {
                showLatestLayout()
            }

        }
        launch {
            // This suspends for the life of the screen and finishes the activity on the first
            // disconnect. The disconnect that checkFirmwareRestartSuccess causes on purpose is
            // skipped while restartPending is set.
            DeviceRegistry.connectedFlow.first { !it && !restartPending }
            toastResource(R.string.bluetooth_disconnected)
            finish()
        }
    }

    /**
     * Builds and shows the credentials dialog. The type only changes its labels and, for HOTSPOT,
     * adds a shortcut to the tethering settings. Confirming starts deviceUpgrade with the entered
     * values.
     */
    internal fun showChooseWifiDialog(type: Int) {
        val builder = AlertDialog.Builder(this)
        val inflate = layoutInflater.inflate(R.layout.dialog_choose_wifi, null)
        val btn: Button = inflate.findViewById(R.id.btn_confirm)
        val atvName: AutoCompleteTextView = inflate.findViewById(R.id.atv_ssid)
        val tvMessage: TextView = inflate.findViewById(R.id.tv_message)
        val btnSee: TextView = inflate.findViewById(R.id.btn_see)
        val tvName: TextView = inflate.findViewById(R.id.tv_name)
        val tvPwd: TextView = inflate.findViewById(R.id.tv_pwd)
        val tvInform: TextView = inflate.findViewById(R.id.tv_inform)
        val ivShowPwd: ImageView = inflate.findViewById(R.id.iv_show_pwd)
        val edtPwd: EditText = inflate.findViewById(R.id.edtpwd)
        var showPwd = false
        builder.setView(inflate)
        val dialog = builder.show()
        if (type == WIFI) {
            tvMessage.text = getString(R.string.wifi_account)
            tvName.text = getString(R.string.wifi_name)
            tvPwd.text = getString(R.string.wifi_pwd)
            tvInform.text = getString(R.string.wifi_inform)
            apIsOpen = false
        } else if (type == HOTSPOT) {
            tvMessage.text = getString(R.string.hotspot_account)
            tvName.text = getString(R.string.hotspot_name)
            tvPwd.text = getString(R.string.hotspot_pwd)
            tvInform.text = getString(R.string.hotspot_inform)
            apIsOpen = false

            btnSee.isVisible = true
            // Opens the platform tethering settings screen through an explicit component, so the
            // user can look up or change the hotspot name and password.
            btnSee.setOnNoDoubleClickListener {
                val intent = Intent()
                intent.addCategory("android.intent.category.DEFAULT")
                intent.action = "android.intent.action.MAIN"
                val cn = ComponentName(
                    "com.android.settings",
                    "com.android.settings.Settings\$TetherSettingsActivity"
                )
                intent.component = cn
                startActivity(intent)
            }

        }
        // Snapshot of the keys in the map's iteration order. Entries added later do not appear
        // until the dialog is opened again.
        val ssids = ssidAccountMap.keys.toList()
        val arrayAdapter = ArrayAdapter(
            this, android.R.layout.simple_dropdown_item_1line,
            ssids
        )
        atvName.setAdapter(arrayAdapter)
        atvName.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            // position indexes the adapter's filtered list, so the SSID is read from the parent.
            val ssid = parent.getItemAtPosition(position) as String
            val pwd = getSsidAccountMap()[ssid]
            edtPwd.setText(pwd)
        }

        // Prefills the first saved SSID and its password when any are stored.
        if (ssidAccountMap.isNotEmpty()) {
            atvName.setText(ssids.first())
            edtPwd.setText(ssidAccountMap[ssids.first()])

        }
        // Each tap toggles between masked and plain text. showPwd tracks which state is current.
        ivShowPwd.setOnNoDoubleClickListener {
            showPwd = if (showPwd) {
                // hide password
                edtPwd.transformationMethod = PasswordTransformationMethod.getInstance();
                false
            } else {
                // show password
                edtPwd.transformationMethod = null;
                true
            }

        }
        // Both fields must be non-empty and firmwareInfo must be loaded. Otherwise the dialog
        // stays open with an error or a spoken message. On success, the upgrade starts before the
        // dialog is dismissed.
        btn.setOnNoDoubleClickListener {
            if (atvName.text.isEmpty()) {
                atvName.error = getString(R.string.please_enter)
                return@setOnNoDoubleClickListener
            }
            if (edtPwd.text.isEmpty()) {
                edtPwd.error = getString(R.string.please_enter)
                return@setOnNoDoubleClickListener
            }
            val ssid = atvName.text.toString()
            val pwd = edtPwd.text.toString()

            if (ssid.isEmpty()) {
                atvName.error = getString(R.string.please_enter)
                return@setOnNoDoubleClickListener
            }
            if (pwd.isEmpty()) {
                edtPwd.error = getString(R.string.please_enter)
                return@setOnNoDoubleClickListener
            }
            if (getFirmwareInfo() == null) {
                TtsManager.speakRes(R.string.get_firmware_info_fail)
                return@setOnNoDoubleClickListener
            }
            deviceUpgrade(ssid, pwd)
            dialog.dismiss()
        }


    }


    /**
     * Dismisses any loading dialog, stops a hotspot this screen opened (O and later only), cancels
     * the scope and disconnects the device. An exception in the try block is swallowed and also
     * skips this.cancel().
     */
    override fun onDestroy() {
        LoadingDialogManager.dismissCurrent()
        try {
            if (apIsOpen && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                // Searches the runtime class's declared methods for stopTethering and invokes the
                // first match with argument 0. If none is found, arrayList[0] throws, and the
                // catch below absorbs it.
                val classes = cm.javaClass.declaredMethods
                val arrayList = arrayListOf<Method>()
                for (aClass in classes) {
                    if (aClass.name == "stopTethering") {
                        arrayList.add(aClass)
                    }
                }
                arrayList[0].invoke(cm, 0)
            }
            this.cancel()
        } catch (e: Exception) {
            // ignore failures while stopping the hotspot
        }
        DeviceService.disconnect()
        super.onDestroy()


    }


    /**
     * 300_000 ms is five minutes. awaitFirmwareUpgradePacket receives the timeout block's scope,
     * and null means no packet arrived in time.
     */
    suspend fun awaitFirmwareUpgradeCompleted(): FirmwareUpdateProgressPacket? {
        return withTimeoutOrNull(300_000L) { awaitFirmwareUpgradePacket(this) }
    }

    /**
     * Sends the restart command and waits up to 9 s for the write. A timed-out write is not
     * treated as failure. Then it shows the waiting text, clears the version label, waits 2 s,
     * disconnects, waits 30 s, and waits up to 60 s to reconnect, about 92 s after the write in
     * the worst case. It returns true only when the reconnect yields true.
     */
    suspend fun checkFirmwareRestartSuccess(firmwareId: Int): Boolean {
        val timeoutMills = 60_000L
        // send firmware restart command
        val restartCommand = FirmwareUpdateRestartImpl()
        restartCommand.messageType = 201
        try {
            withTimeoutOrNull(9_000L) { getDevice()!!.writePacket(restartCommand) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoadingDialogManager.showDialog(
                this,
                getString(R.string.reconnect_fail)
            )
            return false
        }

        LoadingDialogManager.showDialog(this, getString(R.string.wait_firmware_reboot))
        TtsManager.speak(getString(R.string.wait_firmware_reboot))
        Timber.i(getString(R.string.wait_firmware_reboot))
        findViewById<TextView>(R.id.tvCurrentVersion).text = "-"
        delay(2000)
        // Must be set before disconnect. Otherwise the watcher in setCurrentDevice would finish
        // the activity on this intended drop.
        restartPending = true
        DeviceService.disconnect()
        delay(30_000L)

        val isConnect = withTimeoutOrNull(timeoutMills) { DeviceService.awaitConnected().await() }
        // Cleared whatever the outcome, so any later disconnect finishes the screen again.
        restartPending = false
        if (isConnect == true) {
            // The reconnected device is read again from the registry, and later getDevice calls
            // use it.
            device = DeviceRegistry.currentDevice.get()
            LoadingDialogManager.showDialog(
                this,
                getString(R.string.reconnect_success)
            )
            showLatestLayout()
            return true
        }
        TtsManager.speak(getString(R.string.reconnect_fail))
        LoadingDialogManager.showDialog(
            this,
            getString(R.string.reconnect_fail)
        )
        Timber.i(getString(R.string.reconnect_fail))
        return false
    }


    fun getApIsOpen(): Boolean {
        return apIsOpen
    }

    fun setApIsOpen(apIsOpen: Boolean) {
        this.apIsOpen = apIsOpen
    }

    fun getDevice(): Device? {
        return device
    }

    fun setDevice(device: Device?) {
        this.device = device
    }

    fun getGson(): Gson {
        return gson
    }

    fun getFirmwareInfo(): FirmwareInfo? {
        return firmwareInfo
    }

    fun setFirmwareInfo(firmwareInfo: FirmwareInfo?) {
        this.firmwareInfo = firmwareInfo
    }


    /**
     * Returns the field itself, so entries added through it show up the next time the dialog is
     * built.
     */
    fun getSsidAccountMap(): HashMap<String, String> {
        return ssidAccountMap
    }

    fun getSSID_ACCOUNT(): String {
        return SSID_ACCOUNT
    }

}
