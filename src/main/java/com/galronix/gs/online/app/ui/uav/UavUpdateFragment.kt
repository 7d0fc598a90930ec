/*
 * Runs a firmware update for the current aircraft from a screen that shows either a
 * firmware-details panel or an up-to-date panel. On entry it starts a version check. When the
 * update button is tapped, the online flag picks the route. An online aircraft gets the update
 * request and progress through the view model, with a 180-second timeout that progress updates
 * cancel out. Otherwise the Bluetooth device is first put onto phone Wi-Fi or a phone hotspot,
 * then sent the upgrade command, awaited, restarted and waited on until it reconnects. Fields such
 * as uavFirmware, bleDevice, apIsOpen and receiveProgrssTime carry state between these steps,
 * their observers and their coroutines.
 */
package com.galronix.gs.online.app.ui.uav

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Selection
import android.text.Spannable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.ToastUtils
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.bs.firmwareUpdateProgress
import com.galronix.gs.online.lib.uav.service.bean.UavFirmware
import com.galronix.lib.unicom.protocol.packet.AckPacket
import com.galronix.lib.unicom.protocol.packet.app.operation.FirmwareUpdateRestartImpl
import com.galronix.lib.unicom.protocol.packet.dev.FirmwareUpdateProgressPacket
import com.galronix.lib.unicom.protocol.packet.dev.NetworkStatusPacket
import com.galronix.lib.unicom.protocol.packet.dev.OperationCommandResponsePacket
import com.tencent.mars.xlog.Log
import kotlinx.android.synthetic.main.fragment_uav_update.*
import app.common.util.AppUtils
import app.common.util.isWifiConnected
import app.global.toastResource
import app.global.toastText
import uav.control.UavManager
import app.ui.base.BaseFragment
import view.util.setOnNoDoubleClickListener
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.LoadingDialog2
import g.m.c.a.d.c.progress.LoadingDialogManager
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import app.tts.TtsManager
import app.ble.device.DeviceService
import app.ble.device.Device
import app.ble.device.DeviceRegistry
import ble.pair.connectWifi
import ble.pair.firmwareUpgrade
import com.android.dx.stock.ProxyBuilder
import com.clj.fastble.BleManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.jvm.internal.Ref
import java.lang.reflect.InvocationHandler
import java.text.SimpleDateFormat
import java.util.concurrent.CancellationException
import timber.log.Timber

class UavUpdateFragment : BaseFragment() {
    /**
     * Scoped to this fragment by the viewModels delegate; it supplies the version check, the
     * update request and the progress stream as LiveData.
     */
    private val uavFirmwareUpdateViewModel by viewModels<UavFirmwareUpdateViewModel>()
    val SSID_ACCOUNT = "ssidAccount"
    /**
     * Read once at construction and again in initListener; its value at tap time chooses the
     * online route (true) or the Bluetooth route (false).
     */
    internal var isUavNetWorkAvailable = UavManager.currentUav?.isOnline() == true
    /**
     * lateinit, so reading it before assignment throws; the dialog's confirm button guards with
     * isInitialized, while updateByMqtt reads it directly.
     */
    internal lateinit var uavFirmware: UavFirmware
    internal var loadingDialog: LoadingDialog2? = null
    /**
     * WIFI and HOTSPOT are the type codes passed to showChooseWifiDialog; they choose the labels
     * and whether the hotspot settings button appears.
     */
    private val WIFI = 1
    internal val HOTSPOT = 2
    /**
     * Holds the latest timeout coroutine from listenFirmwareProgressTimeout; each call replaces
     * the reference.
     */
    internal var job: Job? = null
    /**
     * Marker compared by the timeout coroutine; any change to it during the 180-second wait counts
     * as progress received and suppresses the timeout.
     */
    internal var receiveProgrssTime = 0L
    var bleDevice: Device? = null
    lateinit var wifiApAdmin: WifiApAdmin
    /**
     * True while a hotspot is in use for the update; the cleanup coroutine in deviceUpgrade closes
     * the access point and resets it to false.
     */
    var apIsOpen = false
    /**
     * SSID-to-password pairs that feed the dialog's autocomplete; choosing an SSID fills its
     * password from here.
     */
    val ssidAccountMap = hashMapOf<String, String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_uav_update, container, false)
        // Mode preferences are applied to the inflated view before it is returned.
        ModePreferences.getInstance().applyTo(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The button is enabled only when there is a current aircraft and its operation state
        // reports operable.
        if (UavManager.currentUav == null) {
            btnUpdate.isEnabled = false
        } else {
            btnUpdate.isEnabled = UavManager.currentUav!!.operationStatusHandler.state.isOperable()
        }
        // The version check starts before the listeners are set. wifiApAdmin is lateinit and is
        // only used on the Bluetooth route after a tap, so creating it last still precedes its
        // use.
        checkFirmware()
        initListener()
        wifiApAdmin = WifiApAdmin(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any dialog shown through the manager so it does not outlive the view.
        LoadingDialogManager.dismissCurrent()
        //蓝牙断开后提示并返回上级页面
        launch {
            DeviceService.awaitConnected().await()
            toastResource(R.string.bluetooth_disconnected)
            activity?.onBackPressed()
        }
    }

    private fun initListener() {
        launch {
            // The device captured here is the one that the restart command and connectWifi write
            // to. checkFirmwareRestartSuccess replaces it after a reconnect.
            bleDevice = DeviceRegistry.currentDevice.get()
            initBleDevice(this)
        }
        launch {
            // The online flag is refreshed just before collectUavController runs.
            isUavNetWorkAvailable = UavManager.currentUav?.isOnline() == true
            collectUavController()
        }
        // The route is read from isUavNetWorkAvailable at each tap, so a later change to the flag
        // applies at the next tap.
        btnUpdate.setOnNoDoubleClickListener {
            if (isUavNetWorkAvailable) {
                updateByMqtt()
            } else {
                updateByBle()
            }
        }
    }

    fun updateByMqtt() {
        val uav = UavManager.currentUav
        if (uav != null) {
            // Disabled for the request; the timeout path re-enables it.
            btnUpdate.isEnabled = false
            showUpdateLoading(getString(R.string.request_uav_firmware_update))
            uavFirmwareUpdateViewModel.firmwareUpdate(uav, uavFirmware).observe(viewLifecycleOwner, MqttUpdateObserver(this))
            //设备通知升级进度
            listenFirmwareProgressTimeout()
            uavFirmwareUpdateViewModel.listeneFirmwareUpdateProgress(uav).observe(viewLifecycleOwner, FirmwareProgressObserver<Any>(this))
        }
    }

    internal fun listenFirmwareProgressTimeout() {
        //开始进入升级流程，重新计时180秒超时
        job = launch {
            val timeRecode = receiveProgrssTime
            //获取一次的超时时间为180s
            delay(180 * 1000)
            //只有接收进度的时间没有被修改的时候判定为超时
            if (receiveProgrssTime != timeRecode) {
                return@launch
            }
            val message = getString(R.string.firmware_update_progress_timeout)
            loadingDialog?.updateMessage(message)
            toastText(message)
            delay(2 * 1000)
            btnUpdate.isEnabled = true
            dismissUpdateLoading()
        }
    }

    private fun showUpdateLoading(message: String) {
        // The dialog is created once, with the first message. Later calls reuse that instance and
        // only show it if it is not already visible.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog2().apply {
                setMessage(message)
            }
        }
        if (!loadingDialog!!.isVisible) {
            loadingDialog?.show(parentFragmentManager, null)
        }
    }

    internal fun dismissUpdateLoading() {
        // A failing dismiss is printed rather than thrown.
        try { loadingDialog?.dismiss() } catch (e: Exception) { e.printStackTrace() }
    }

    internal fun checkFirmware(currentVersion: String? = null) {
        // With no current aircraft nothing is checked and no dialog appears. A null currentVersion
        // reaches the observer as an empty string.
        val uav = UavManager.currentUav ?: return
        val progressDialog = LoadingDialogManager.showDefaultDialog(requireContext())
        uavFirmwareUpdateViewModel.checkFirmwareVersion(
            uav,
            AppUtils.getVersionCode(requireContext()),
            currentVersion = currentVersion
        ).observe(viewLifecycleOwner, FirmwareCheckObserver<Any>(progressDialog, this, currentVersion ?: ""))
    }

    fun updateByBle() {
        // Read fresh from the registry here, separately from the bleDevice field captured in
        // initListener.
        val device = DeviceRegistry.currentDevice.get()
        if (device == null) {
            Log.e("DeviceUpgradeActivity", "current device is null")
            TtsManager.speakRes(R.string.please_connect_uav_first)
            val confrimDialog = ConfirmDialog().apply {
                setTitleRes(R.string.ble_notconnect)
                setMessageRes(R.string.please_connect_uav_first)
            }
            confrimDialog.show(parentFragmentManager, null)
            return
        }
        //选择使用wifi还是热点
        val isWifiConnected = isWifiConnected(requireContext())
        // Three branches. With the phone on Wi-Fi, the user picks Wi-Fi credentials. On API 26 and
        // up, tethering is started and the hotspot credentials dialog follows its callback. Below
        // 26, deviceUpgrade is called with no credentials so that it opens its own access point.
        if (isWifiConnected) {//wifi  先选择一个账号，然后下一步
            showChooseWifiDialog(WIFI)
            return
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//热点  先打开热点
            //检查开热点权限
            if (checkPermission()) {
                //调用系统api开热点
                val systemService = context?.getSystemService(Context.CONNECTIVITY_SERVICE)
                // Selected by parameter count because the reflective call below passes three
                // arguments.
                val connectManager = systemService as ConnectivityManager
                // Looks up startTethering through reflection by name and by its 3 parameters.
                // If no such method is declared on this platform, an error is shown instead.
                val method = connectManager.javaClass.declaredMethods.firstOrNull {
                    it.name == "startTethering" && it.parameterTypes.size == 3
                }
                if (method == null) {
                    ToastUtils.showShort(R.string.open_wifi_hotspot_faild)
                    return
                }
                //获取回调类型参数 OnStartTetheringCallback
                val classTypes = method.parameterTypes.filter {
                    // Picks the callback parameter type by its binary name; indexing with [0]
                    // throws when no parameter matches.
                    it.name == "android.net.ConnectivityManager\$OnStartTetheringCallback" //Kotlin字符串中的$需要转义为\$
                }[0]
                //使用代理工具生成OnStartTetheringCallback的实现
                //Implements the onTetheringStarted callback function to process the service of opening the hotspot successfully
                System.setProperty("dexmaker.dexcache", context?.cacheDir?.path)
                // ProxyBuilder generates a subclass of the callback type at runtime, which needs
                // the dex cache directory set in the line above. The handler returns null for
                // every call and reacts only to onTetheringStarted, by launching the hotspot
                // dialog.
                val proxy: Any = ProxyBuilder.forClass(classTypes)
                    .handler(InvocationHandler { _, invokedMethod, _ ->
                        if (invokedMethod.name == "onTetheringStarted") {
                            launch { showChooseWifiDialog(HOTSPOT) }
                        }
                        null
                    }) //添加拦截器
                    .build() //  生产代理对象
                //调用
                method.invoke(connectManager, 0, true, proxy)
            } else {
                // Without write-settings permission the user is sent to grant it and nothing else
                // happens, so the button must be tapped again afterwards.
                requestWriteSettingPermission()
                Log.e("DeviceUpgradeActivity", "not have permission")
                ToastUtils.showShort(R.string.please_open_permission)
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {//安卓版本不支持输入账号的时候，直接随机获取账号
            //开热点
            deviceUpgrade(null, null)
        }
    }

    internal fun showChooseWifiDialog(type: Int) {
        // The same layout serves both Wi-Fi and hotspot entry; type only changes the texts, the
        // settings button and apIsOpen.
        val builder = AlertDialog.Builder(requireContext())
        val view = layoutInflater.inflate(R.layout.dialog_choose_wifi, null)
        val btnConfirm = view.findViewById<Button>(R.id.btn_confirm)
        val atvSsid = view.findViewById<AutoCompleteTextView>(R.id.atv_ssid)//输入wifi或热点名字的自动补全输入框
        val tvMessage = view.findViewById<TextView>(R.id.tv_message)
        val btnSee = view.findViewById<TextView>(R.id.btn_see)
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val tvPwd = view.findViewById<TextView>(R.id.tv_pwd)
        val tvInform = view.findViewById<TextView>(R.id.tv_inform)
        val ivShowPwd = view.findViewById<ImageView>(R.id.iv_show_pwd)
        val edtpwd = view.findViewById<EditText>(R.id.edtpwd)
        builder.setView(view)
        val dialog = builder.show()
        // A mutable box that the click lambda flips; false means the password is currently hidden.
        val posi = Ref.BooleanRef()
        posi.element = false
        if (type == WIFI) {
            tvMessage.text = getString(R.string.wifi_account)
            tvName.text = getString(R.string.wifi_name)
            tvPwd.text = getString(R.string.wifi_pwd)
            tvInform.text = getString(R.string.wifi_inform)
            // Wi-Fi mode clears apIsOpen so the post-update cleanup leaves the access point alone.
            // Hotspot mode sets it so the cleanup closes the hotspot opened through tethering.
            apIsOpen = false
        } else if (type == HOTSPOT) {
            tvMessage.text = getString(R.string.hotspot_account)
            tvName.text = getString(R.string.hotspot_name)
            tvPwd.text = getString(R.string.hotspot_pwd)
            tvInform.text = getString(R.string.hotspot_inform)
            apIsOpen = true
            btnSee.apply {
                visibility = View.VISIBLE
                setOnNoDoubleClickListener {
                    //进入到系统的热点设置界面
                    val intent = Intent()
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.action = Intent.ACTION_MAIN
                    // Opens the system tethering settings by explicit component name;
                    // startActivity throws if no such activity exists.
                    val component = ComponentName("com.android.settings", "com.android.settings.Settings\$TetherSettingsActivity")
                    intent.component = component
                    startActivity(intent)
                }
            }
        }
        // Snapshot of the HashMap keys given to the adapter; a picked entry is read back from the
        // adapter, whose list is filtered by what is typed.
        val ssidAccountList = ssidAccountMap.keys.toList()
        atvSsid.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, ssidAccountList))
        atvSsid.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val ssid = parent.getItemAtPosition(position) as String
            val pwd = ssidAccountMap[ssid]
            edtpwd.setText(pwd)
        }
        // HashMap iteration order is not insertion order, so "last" is the last key in iteration
        // order, not necessarily the last one stored.
        if (ssidAccountMap.isNotEmpty()) {
            atvSsid.setText(ssidAccountList.last())
            edtpwd.setText(ssidAccountMap[ssidAccountList.last()])
        }
        //密码可见切换
        ivShowPwd.setOnNoDoubleClickListener {
            if (!posi.element) {
                // show password
                edtpwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                ivShowPwd.setImageResource(R.mipmap.ic_show_pwd)
            } else {
                // hide password
                edtpwd.transformationMethod = PasswordTransformationMethod.getInstance()
                ivShowPwd.setImageResource(R.mipmap.ic_hide_pwd)
            }
            posi.element = !posi.element
            // Redraws with the new transformation, then moves the cursor to the end of the text.
            edtpwd.postInvalidate()
            // switch cursor to the end
            val charSequence: CharSequence = edtpwd.text
            if (charSequence is Spannable) {
                Selection.setSelection(charSequence, charSequence.length)
            }
        }
        // Continues only when both fields are non-empty and the firmware info has loaded.
        // Otherwise it flags the empty field or speaks a failure, and the dialog stays open.
        btnConfirm.setOnNoDoubleClickListener {
            when {
                atvSsid.text.isEmpty() -> {
                    atvSsid.error = getString(R.string.please_enter)
                    return@setOnNoDoubleClickListener
                }
                edtpwd.text.isEmpty() -> {
                    edtpwd.error = getString(R.string.please_enter)
                    return@setOnNoDoubleClickListener
                }
                else -> {
                    val ssid = atvSsid.text.toString()
                    val pwd = edtpwd.text.toString()
                    if (ssid.isEmpty()) {
                        atvSsid.error = getString(R.string.please_enter)
                        return@setOnNoDoubleClickListener
                    } else if (pwd.isEmpty()) {
                        edtpwd.error = getString(R.string.please_enter)
                        return@setOnNoDoubleClickListener
                    }
                    if (::uavFirmware.isInitialized) {
                        deviceUpgrade(ssid, pwd) //WiFi或热点
                        dialog.dismiss()
                    } else TtsManager.speakRes(R.string.get_firmware_info_fail)
                }
            }
        }
    }

    /**
     * Returns null when no completion arrives within 5 minutes (300,000 ms); otherwise it
     * delegates to the function of the same name that takes this fragment.
     */
    suspend fun awaitFirmwareUpgradeCompleted(): FirmwareUpdateProgressPacket? = withTimeoutOrNull(5 * 60 * 1000L) { //返回null表示更新超时
        awaitFirmwareUpgradeCompleted(this@UavUpdateFragment)
    }

    /**
     * Steps in order: send the restart and wait up to 9 s for an ack, announce the reboot, blank
     * the current version, wait 2 s, drop all BLE links, wait 30 s, run the reconnect check, then
     * poll the registry each second for up to 60 s. Without the reconnect check's own time, that
     * is at most about 101 s.
     */
    suspend fun checkFirmwareRestartSuccess(firmwareId: Int): Boolean {
        val restartCommand = FirmwareUpdateRestartImpl().apply {
            messageType = 201
        }
        try {
            // On timeout withTimeoutOrNull gives null, and casting null or any non-ack packet to
            // AckPacket throws. That lands in the generic catch and returns false, while
            // cancellation is rethrown so the coroutine still stops.
            withTimeoutOrNull(9000L) {
                bleDevice!!.writePacket(restartCommand)
            } as AckPacket
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoadingDialogManager.showDialog(requireContext(), getString(R.string.reconnect_fail_uav))
            return false
        }
        LoadingDialogManager.showDialog(requireContext(), getString(R.string.wait_firmware_reboot))
        TtsManager.speak(getString(R.string.wait_firmware_reboot))
        Timber.e(getString(R.string.wait_firmware_reboot))

        //修改当前版本号
        tvCurrentVersion.text = "-"
        //发送完重启命令后长时等待然后尝试重连
        delay(2 * 1000L)
        // Dropping every link forces a fresh connection once the device has rebooted.
        BleManager.getInstance().disconnectAllDevice()
        delay(30 * 1000L)
        checkFirmwareRestartConnected()
        val isConnect = withTimeoutOrNull(60 * 1000L) {
            //等待设备重新连接
            while (DeviceRegistry.currentDevice.get() == null) {
                delay(1000)
            }
            true
        }
        // isConnect is null on timeout, so the comparison with true separates success from
        // timeout.
        if (isConnect == true) { //连接成功返回success修改当前版本
            bleDevice = DeviceRegistry.currentDevice.get()
            LoadingDialogManager.showDialog(requireContext(), getString(R.string.reconnect_success))
            showLatestLayout()
            return true
        } else {
            val string = getString(R.string.reconnect_fail_uav)
            TtsManager.speak(string)
            LoadingDialogManager.showDialog(requireContext(), getString(R.string.reconnect_fail_uav))
            Timber.e(getString(R.string.reconnect_fail_uav))
            return false
        }
    }

    /**
     * True when the app may modify system settings, which opening a hotspot here requires.
     */
    private fun checkPermission(): Boolean {
        //安卓6.0之后需要检测到动态权限
        return Settings.System.canWrite(requireContext())
    }

    private fun requestWriteSettingPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Opens the system screen for granting this package write-settings access, using
            // request code 100.
            val intent = Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:${context?.packageName}"))
            startActivityForResult(intent, 100)
        } else {
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.WRITE_SETTINGS), 100)
        }
    }

    private fun deviceUpgrade(_ssid: String?, _pwd: String?) {
        LoadingDialogManager.showDialogWithResId(requireContext(), R.string.loading)
        // Written inside the async block and read only after await in the second coroutine, so it
        // holds the final outcome; every early return leaves it false.
        var reconnectSuccess = false
        //需要先连接热点和wifi亦或是我们直接建立一个新热点
        val upgradeJob = async {
            var ssid = _ssid
            var pwd = _pwd
            //发送给设备的ssid和密码末尾追加'\u0000'
            ssid += '\u0000'
            pwd += '\u0000'
            val device = bleDevice!!
            if (_ssid == null) {
                //没有传入账号时由手机开启热点
                if (checkPermission()) {
                    //打开热点
                    ssid = "gs${System.currentTimeMillis() / 1000}"
                    pwd = "12345678"
                    try {
                        //需要先关闭一下
                        wifiApAdmin.closeWifiAp(requireContext())
                        // Any existing access point is closed first, with a 5 s pause before
                        // opening and another 5 s pause before the device is told to connect.
                        delay(5000)
                        val result = wifiApAdmin.openWifiAp(requireContext(), ssid, pwd)
                        ssid = result.first
                        pwd = result.second
                        ssid += '\u0000'
                        pwd += '\u0000'
                        apIsOpen = true
                    } catch (e: Exception) {
                        Log.e("DeviceUpgradeActivity", "open wifi ap exception:$e")
                        LoadingDialogManager.showDialogWithResId(requireContext(), R.string.open_wifi_hotspot_faild)
                        return@async
                    }
                    delay(5000)
                } else {
                    requestWriteSettingPermission()
                    Log.e("DeviceUpgradeActivity", "not have permission")
                    ToastUtils.showShort(R.string.please_open_permission)
                    return@async
                }
            }
            LoadingDialogManager.showDialogWithResId(requireContext(), R.string.device_start_connect_hotspot)
            try {
                // Waits up to 60 s. An OperationCommandResponsePacket, or a NetworkStatusPacket
                // whose status is not 4, counts as failure; any other result falls through as
                // success.
                val result = connectWifi(bleDevice!!, ssid, pwd, 60 * 1000L)
                if (result is OperationCommandResponsePacket) {
                    LoadingDialogManager.showDialogWithResId(requireContext(), R.string.device_connect_hotspot_faild)
                    TtsManager.speakRes(R.string.device_connect_hotspot_faild)
                    return@async
                } else if (result is NetworkStatusPacket) {
                    Log.e("DeviceUpgradeActivity", "networkstatus:${result.networkStatus}")
                    if (result.networkStatus != 4) {
                        LoadingDialogManager.showDialogWithResId(requireContext(), R.string.device_connect_hotspot_faild)
                        TtsManager.speakRes(R.string.device_connect_hotspot_faild)
                        return@async
                    }
                }
            } catch (e: Exception) {
                Log.e("DeviceUpgradeActivity", "device connect wifi error", e)
                LoadingDialogManager.showDialogWithResId(requireContext(), R.string.device_connect_hotspot_faild)
                TtsManager.speakRes(R.string.device_connect_hotspot_faild)
                return@async
            }
            LoadingDialogManager.showDialogWithResId(requireContext(), R.string.device_connect_hotspot_success)
            /********************************************固件升级与重启逻辑******************************************************/
            //发送升级命令
            val firmwareId = uavFirmware!!.id
            // A null response is reported as a send timeout, and a non-zero commandResponse is
            // reported with its code; only a zero code goes on to waiting.
            val operationResponsePacket = firmwareUpgrade(device, firmwareId)
            if (operationResponsePacket == null) {
                LoadingDialogManager.showDialog(requireContext(), getString(R.string.send_timeout, getString(R.string.firmware_update_command)))
                return@async
            }
            val resCode = operationResponsePacket.commandResponse
            if (resCode != 0) {
                LoadingDialogManager.showDialog(requireContext(), getString(R.string.send_command_response_fail, getString(R.string.firmware_update_command), resCode))
                return@async
            }
            //等待固件升级完成
            val progressPacket = awaitFirmwareUpgradeCompleted()

            if (progressPacket == null) {
                LoadingDialogManager.showDialog(requireContext(), getString(R.string.firmware_upgrade_timeout))
                TtsManager.speakRes(R.string.firmware_upgrade_timeout)
                return@async
            } else if (progressPacket.progress != 6 || (progressPacket.status != 600)) { // 升级失败
                Timber.e("update error")
                val progressOrNull = progressPacket.firmwareUpdateProgress(requireContext()) ?: return@async
                LoadingDialogManager.showDialog(requireContext(), progressOrNull)
                TtsManager.speak(progressOrNull)
                return@async
            }
            //执行重启
            reconnectSuccess = checkFirmwareRestartSuccess(firmwareId)
        }
        // Cleanup runs after the async block ends by any path. It closes an access point used for
        // this update and then dismisses the dialog after 3 s; both branches do the same.
        launch {
            upgradeJob.await()
            Timber.e("upgradeJob finish to dismiss tip")
            if (apIsOpen) {
                wifiApAdmin.closeWifiAp(requireContext())
                apIsOpen = false
            }
            if (!reconnectSuccess) {
                delay(3000)
                LoadingDialogManager.dismissCurrent()
            } else {
                delay(3000)
                LoadingDialogManager.dismissCurrent()
            }
        }
    }

    internal fun showDetailLayout(mFirmware: UavFirmware) {
        rlLatestFirmware.visibility = View.GONE
        rlFirmwareDetail.visibility = View.VISIBLE
        tvCurrentVersion.text = mFirmware.currentVersion
        tvLatestVersion.text = mFirmware.latestVersion
        tvVersionDetail.text = mFirmware.description
        // fileSize is multiplied by 1024 before formatting; a fileSize of 2048 passes 2,097,152 to
        // formatSize.
        tvSize.text = AppUtils.formatSize(mFirmware.fileSize.toFloat() * 1024f)
        // The date is formatted as year-month-day in the default locale.
        tvUploadDate.text = SimpleDateFormat("yyyy-MM-dd").format(mFirmware.updateAt)
    }

    internal fun showLatestLayout(firmwareVersion: String?) {
        rlLatestFirmware.visibility = View.VISIBLE
        rlFirmwareDetail.visibility = View.GONE
        // This overload shows the label, a space and the given version. The private overload
        // below, used after a restart, shows latestVersion with no space.
        tvVersion.text = getString(R.string.current_vision) + " " + firmwareVersion
    }

    private fun showLatestLayout() {
        tvVersion.text = "${getString(R.string.current_vision)}${uavFirmware?.latestVersion}"
        rlLatestFirmware.visibility = View.VISIBLE
        rlFirmwareDetail.visibility = View.GONE
    }
}
