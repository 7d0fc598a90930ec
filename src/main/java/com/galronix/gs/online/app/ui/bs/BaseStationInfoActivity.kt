/*
 * Runs the base-station screen. The DGPS mode stored under "DGPS_MODE" in the "DGPS" preferences
 * decides which section and buttons are visible and which incoming reports are shown. onCreate
 * restores that mode and binds three MultiTypeAdapters to the view model's mode, status and fault
 * lists. initListener then starts collectors for the UAV, offline MQTT, BLE and event-bus sources.
 * Each apply method writes values into those shared lists in place and then calls
 * notifyDataSetChanged. The save-position button stays disabled until a status report says the
 * station is operating.
 */
package com.galronix.gs.online.app.ui.bs

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ble.device.Device
import app.ble.device.DeviceRegistry
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import timber.log.Timber
import app.offline.OfflineManager
import app.ui.adapter.DividerDecoration
import app.ui.bs.dialog.BaseStationListDialog
import app.ui.bs.dialog.BsLocationDialog
import app.ui.bs.dialog.SelectModeDialog
import uav.control.UavManager
import app.uav.basestation.UavBaseStationInfo
import app.uav.basestation.util.*
import app.uav.offline.BaseStationStatusInfo
import app.xlog.dpToPx
import com.drakeet.multitype.MultiTypeAdapter
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.comm.SearchCommDeviceDialog
import com.galronix.gs.online.app.ui.comm.SearchType
import com.galronix.gs.online.common.util.EventBus
import com.galronix.gs.online.common.util.EventBus.subscribeEvent
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationAcquisitionReportPacket
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationOperationStatus
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationTruePositionStatusResponse
import com.galronix.gs.online.lib.repository.bean.BaseStationInfo
import com.galronix.gs.online.lib.repository.bean.BaseStationMode
import com.galronix.gs.online.lib.repository.bean.BaseStationStatus
import com.galronix.gs.online.lib.repository.model.QXAccountStatus
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationAcquisitionStatusNoAckPacket
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationOperationStatusNoAckPacket
import com.google.gson.Gson
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.global.toastResource
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationStatusReport
import com.galronix.gs.online.lib.uav.mqtt.CommManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.android.synthetic.main.activity_base_station_info.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import ui.dialog.base.ItemBinder
import ui.dialog.base.VuDialog
import view.util.setOnNoDoubleClickListener

/**
 * Both position buttons are registered with this class as their click listener, so their clicks
 * arrive in onClick.
 */
class BaseStationInfoActivity : BaseActivity(), View.OnClickListener {
    /**
     * Owns modeItems, statusItems and faultItems, the lists the adapters show.
     * applyBaseStationInfo writes to fixed indexes in these lists, so it depends on their row
     * order.
     */
    val viewModel: BaseStationViewModel by viewModels()
    /**
     * Holds the last offline status report. In offline mode showBsLocation reads the station id
     * from it, so no location dialog opens until a report has arrived.
     */
    private var bsInfo: BaseStationStatusInfo? = null
    /**
     * Set by handleBleMode and by each DeviceEvent. The online location dialog and BLE position
     * events both need it, and both do nothing while it is null.
     */
    var baseStationDevice: Device? = null

    /**
     * Kept so that true-position responses collected from MQTT can be pushed into the dialog that
     * is currently open.
     */
    var dialog: BsLocationDialog? = null
    lateinit var modeAdapter: MultiTypeAdapter
    lateinit var infoAdapter: MultiTypeAdapter
    lateinit var faultAdapter: MultiTypeAdapter
    /**
     * Cached BLE operation packet. The status row for operation status reads this field rather
     * than the method parameter.
     */
    private var baseStationOperationInfo: BaseStationOperationStatusNoAckPacket? = null
    /**
     * Last BLE acquisition packet. Its satellite count and acquisition time prefix the
     * operation-status text.
     */
    private var baseStationAcqInfo: BaseStationAcquisitionStatusNoAckPacket? = null
    /**
     * Last true-position response. It is forwarded to the open dialog as soon as it arrives.
     */
    private var bsPositionInfo: LocalBaseStationTruePositionStatusResponse? = null
    /**
     * Last offline acquisition report. It is used in the offline operation-status text and is only
     * drawn on the next status report.
     */
    private var bsPositionAcqInfo: LocalBaseStationAcquisitionReportPacket? = null

    /**
     * Returns at once unless the stored mode is 5. Otherwise it records the device and shows its
     * BLE name in the second mode row. It then starts two coroutines: one observes the device, and
     * the other waits for a BLE status change and resets the screen.
     */
    fun handleBleMode(device: Device) {
        if (!isBleMode()) return
        baseStationDevice = device
        // Index 1 of modeItems is written without a size check, so the mode list must already have
        // at least two rows.
        viewModel.modeItems[1].value = device.bleName
        modeAdapter.notifyDataSetChanged()
        btSaveBasestationPos.text = Html.fromHtml(getString(R.string.bs_positioning))

        // Each observation gets its own coroutine, so the device observation does not delay the
        // status observation that follows.
        launch {
            viewModel.observeBleDevice(device)
        }
        launch {
            viewModel.observeBleStatus()
            // Only a disconnect resets the screen; a reconnect leaves the current values until
            // new packets arrive.
            // Without a saved value the mode falls back to 3.
            val mode = getSharedPreferences("DGPS", Context.MODE_PRIVATE).getInt("DGPS_MODE", 3)
            // Re-reads the stored mode and passes it to resetMode. That disables the save button,
            // restores its text and writes the same mode back before the lists are redrawn.
            resetMode(this@BaseStationInfoActivity, mode)
            infoAdapter.notifyDataSetChanged()
            // Unlike the earlier write, this one is guarded. A mode list with fewer than two rows
            // is left alone, and only the adapters are refreshed.
            if (viewModel.modeItems.size > 1) {
                (viewModel.modeItems[1] as BaseStationMode).value = getString(R.string.blank)
            }
            modeAdapter.notifyDataSetChanged()
            toastResource(R.string.bluetooth_disconnected)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the registration lasts for the
        // activity's lifetime.
        ModePreferences.getInstance().register(this)

        setContentView(R.layout.activity_base_station_info)
        toolbar.title = getString(R.string.title_base_station_info)
        toolbar.setNavigationOnClickListener {
            hideKeyboard()
            finish()
        }
        // Starts disabled. Only an operation status report that says the station is operating
        // enables it.
        btSaveBasestationPos.isEnabled = false
        btSaveBasestationPos.text = getString(R.string.save_bs_position)
        val sp = getSharedPreferences("DGPS", Context.MODE_PRIVATE)
        // The saved mode, defaulting to 3, is applied before the adapters exist. resetMode touches
        // only views, not the adapters.
        resetMode(this, sp.getInt("DGPS_MODE", 3))

        modeAdapter = MultiTypeAdapter().apply {
            register(
                BaseStationMode::class.java,
                ItemBinder(BaseStationModeItem::class.java) {
                    // Rows are identified by their displayed name compared with a localized
                    // string. A row whose name matches neither string ignores clicks.
                    when (it.name) {
                        getString(R.string.current_mode) -> openChooseDGPSModelDialog(
                            this@BaseStationInfoActivity, viewModel.currentMode
                        )

                        getString(R.string.base_station_name) -> {
                            // The mode is read again at click time, so a mode picked in
                            // SelectModeDialog takes effect without rebuilding the adapter. Mode 1
                            // opens the online list, mode 5 opens the BS search dialog, and any
                            // other mode does nothing.
                            val mode = sp.getInt("DGPS_MODE", 3)
                            if (mode == 1) {
                                openOnlineBaseStationListDialog()
                            } else if (mode == 5) {
                                val searchCommDeviceDialog =
                                    SearchCommDeviceDialog(SearchType.BS, false)
                                searchCommDeviceDialog.show(
                                    this@BaseStationInfoActivity.supportFragmentManager,
                                    null
                                )
                            }
                        }
                    }
                }
            )
            // The adapter is given the view model's list itself. In-place value changes therefore
            // appear after notifyDataSetChanged without handing the adapter a new list.
            items = viewModel.modeItems
        }
        rvBaseStationMode?.apply {
            adapter = modeAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerDecoration(context).size(10.dpToPx()))
        }

        infoAdapter = MultiTypeAdapter().apply {
            register(
                BaseStationStatus::class.java,
                VuDialog(BaseStationStatusItem::class.java)
            )
            items = viewModel.statusItems
        }
        rvBaseStationInfo?.apply {
            adapter = infoAdapter
            // Status rows are laid out in two columns.
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(DividerDecoration(context).size(1f.dpToPx()))
        }

        faultAdapter = MultiTypeAdapter().apply {
            register(
                BaseStationInfo.FaultMessage::class.java,
                VuDialog(BaseStationFaultItem::class.java)
            )
            items = viewModel.faultItems
        }
        rvFaultMessage?.apply {
            adapter = faultAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerDecoration(context).size(1f.dpToPx()))
        }

        // This must run after the three lateinit adapters are assigned, because the handlers it
        // installs call notifyDataSetChanged on them. An earlier call would throw on an
        // uninitialized lateinit property.
        initListener(this)

        // If a device is already current and its BLE name marks it as a base station, BLE handling
        // starts now instead of waiting for a DeviceEvent.
        DeviceRegistry.currentDevice.get()?.let {
            if (DeviceRegistry.isBasDevice(it.bleName)) {
                handleBleMode(it)
            }
        }
    }

    /**
     * Shows both position buttons only for modes 5 and 2 and hides them otherwise. resetMode calls
     * it last, after the new mode has been stored.
     */
    private fun checkBasesStationPositionButtonStatus() {
        val mode = getSharedPreferences("DGPS", Context.MODE_PRIVATE)
            .getInt("DGPS_MODE", 3)
        val isRightMode = mode == 5 || mode == 2
        btSaveBasestationPos.visibility = if (isRightMode) View.VISIBLE else View.GONE
        btManageBasestationPos.visibility = if (isRightMode) View.VISIBLE else View.GONE
    }

    private fun initListener(context: Context) {
        // UAV-style base station info from the event bus follows the same path as info observed
        // from a UAV.
        subscribeEvent({ it is BaseStationInfoEvent }) {
            applyBaseStationInfo((it as BaseStationInfoEvent).info)
        }
        // The acquisition packet is cached before the status is applied, so the operation-status
        // text built next already includes its satellite count and time.
        subscribeEvent({ it is LocalBaseStationOperationEvent }) {
            (it as LocalBaseStationOperationEvent).acqInfo?.let { acq -> applyLocalBaseStationAcqInfo(acq) }
            // Which applyLocalBaseStationInfo overload runs depends on the static type of bsInfo.
            // Each overload returns early unless its own mode is stored.
            applyLocalBaseStationInfo(it.bsInfo)
        }

        btSaveBasestationPos.setOnNoDoubleClickListener(this)
        btManageBasestationPos.setOnNoDoubleClickListener(this)

        // Each source is collected in a separate coroutine, so one that suspends does not hold
        // back the others.
        launch {
            viewModel.observeLocalBaseStation()
        }
        launch {
            viewModel.observeTruePosition()
        }
        launch {
            registerUavListeners()
        }
        launch {
            registerOfflineListeners()
        }
        // baseStationDevice is replaced by every DeviceEvent, even when handleBleMode then returns
        // because the mode is not 5.
        lifecycleScope.launch {
            EventBus.getEventBus()
                .filter { it is DeviceEvent }
                .collect {
                    baseStationDevice = (it as DeviceEvent).device
                    handleBleMode(baseStationDevice!!)
                }
        }
        lifecycleScope.launch {
            EventBus.getEventBus()
                .filter { it is BaseStationPositionEvent }
                .collect {
                    // Position events are dropped while no device is known. Otherwise the position
                    // and its three deviations are passed on unchanged, along with the fixed value
                    // 11 and the device.
                    baseStationDevice?.run {
                        val position = (it as BaseStationPositionEvent).baseStationPosition
                        viewModel.setBsPositionByBle(
                            11,
                            position.latitude,
                            position.longitude,
                            position.altitude,
                            position.latitudeStd,
                            position.longitudeStd,
                            position.altitudeStd,
                            this
                        )
                    }
                }
        }
    }

    // ===== 收集无人机，并订阅其基站信息、本地基站状态与采集状态 =====
    private suspend fun registerUavListeners() {
        Timber.i("register base station listener")
        // For each UAV emitted on the channel, three LiveData observers are bound to this
        // activity's lifecycle, so they stop receiving when the activity is destroyed.
        UavManager.uavChannel.collect { uav ->
            Timber.i("got uav")
            // UAV base station info goes to applyBaseStationInfo, which branches on the mode
            // carried in the info, not on the stored mode.
            uav.missionStatusHandler.subscribeBaseStationInfo().observe(this, Observer<UavBaseStationInfo> {
                applyBaseStationInfo(it)
                Timber.i("receive update base station info")
            })

            // 本地基站状态上报
            uav.statusReportState.observe().observe(this, Observer<BaseStationStatusInfo> {
                Timber.i("receive local base station status report")
                applyLocalBaseStationInfo(it)
            })
            // 本地基站采集状态上报
            uav.baseStationAcquisitionInfo.observe().observe(
                this,
                AcquisitionStatusLogObserver
            )
        }
    }

    // ===== 离线模式下订阅本地基站状态上报，并收集 MQTT 消息 =====
    private suspend fun registerOfflineListeners() {
        // 离线模式：订阅本地基站状态上报
        if (OfflineManager.isOfflineMode) {
            // The subscription depends on the OfflineManager flag, which is separate from stored
            // mode 2. The reports are still filtered by the stored mode inside
            // applyLocalBaseStationInfo.
            CommManager.commMqttClient().getStatusReport()
                .subscribeLocalBaseStationStatusReport()
                .observe(
                    this,
                    Observer<LocalBaseStationStatusReport> {
                        // Each report is converted into a BaseStationStatusInfo through update, so
                        // it uses the same rendering path as UAV status reports.
                        val p = BaseStationStatusInfo().apply { update(it) }
                        applyLocalBaseStationInfo(p)
                    })
        }

        // Collected regardless of offline mode. Any message type other than the two handled below
        // is ignored.
        CommManager.commMqttClient().receiveMessages()
            .collect {
                Timber.i("receiveMessageAsFlow::it=${it}")
                when (it) {
                    // 基站真实位置状态，同步到弹窗
                    is LocalBaseStationTruePositionStatusResponse -> {
                        bsPositionInfo = it
                        // Forwarded only when a location dialog has been created. Otherwise the
                        // response is just cached.
                        dialog?.showTruePosition(bsPositionInfo!!)
                    }
                    // 基站采集上报
                    is LocalBaseStationAcquisitionReportPacket -> {
                        // The report is only cached, with no redraw. It appears in the
                        // operation-status text on the next status report.
                        bsPositionAcqInfo = it
                    }
                    else -> {}
                }
            }
    }

    /**
     * Reads the preferences on every call, so it always reflects the latest mode written by
     * resetMode.
     */
    fun isBleMode(): Boolean {
        val mode = getSharedPreferences("DGPS", Context.MODE_PRIVATE)
            .getInt("DGPS_MODE", 3)
        return mode == 5
    }

    /**
     * Mode 2 is the stored value the offline status overload requires.
     */
    private fun isOfflineMode(): Boolean {
        val mode = getSharedPreferences("DGPS", Context.MODE_PRIVATE)
            .getInt("DGPS_MODE", 3)
        return mode == 2
    }

    override fun onDestroy() {
        // The flow reset is launched before super.onDestroy runs, then the ModePreferences
        // registration from onCreate is removed.
        launch {
            releaseBaseStationFlow()
        }
        super.onDestroy()
        ModePreferences.getInstance().unregister(this)
    }

    // ===== 释放基站状态 flow =====
    private suspend fun releaseBaseStationFlow() {
        // Resets the status-report source that the offline subscription observed.
        CommManager.commMqttClient().getStatusReport()
            .reset()
    }

    /**
     * The dialog hands back the picked mode's name (a string resource), which the callback turns
     * into the mode and its connection.
     */
    @Suppress("SameParameterValue")
    private fun openChooseDGPSModelDialog(context: Context, currentMode: Int) {
        // The callback receives this activity, the current mode and the context, and resolves the
        // picked mode from there.
        SelectModeDialog(currentMode, DgpsModeSelectionCallback(this, currentMode, context)).show(
            supportFragmentManager,
            null
        )
    }

    /**
     * Offline overload. It returns unless the stored mode is 2, caches the report for
     * showBsLocation, and fills each status row by matching the row name. Rows it does not
     * recognise get "---".
     */
    private fun applyLocalBaseStationInfo(info: BaseStationStatusInfo) {
        if (!isOfflineMode()) return
        bsInfo = info
        for (item in viewModel.statusItems) {
            val v = when (item.name) {
                getString(R.string.base_station_id) -> {
                    info.baseStationId.toString()
                }

                getString(R.string.base_station_version) -> {
                    info.getVersionText()
                }

                getString(R.string.base_station_latitude) -> {
                    info.latitude.toString()
                }

                getString(R.string.base_station_longitude) -> {
                    info.longitude.toString()
                }

                getString(R.string.base_station_altitude) -> {
                    info.altitude.toString()
                }

                // Example: with 12 satellites reported and the station acquiring, the text is "12"
                // + bs_satellites + "/" + status, then a newline and the acquisition mode and
                // remaining time. With no acquisition report, both the prefix and the second line
                // are empty.
                getString(R.string.base_station_operation_status) -> {
                    "${bsPositionAcqInfo?.numberOfSatellites?.let { "$it${getString(R.string.bs_satellites)}/" } ?: ""}${
                        if (LocalBaseStationOperationStatus.isAcquisitioning(info.operationStatus)) {
                            "${LocalBaseStationOperationStatus.getStatus(info.operationStatus)}${bsPositionAcqInfo?.let { "\n" + it.getAcquisitionModeAndLeftTime() }.orEmpty()}"
                        } else {
                            LocalBaseStationOperationStatus.getStatus(info.operationStatus)
                        }
                    }"
                }

                // Units are appended directly, so a value of 30 shows as "30min". Voltage and
                // temperature rows likewise get "V" and "°C".
                getString(R.string.base_station_time_to_shutdown) -> {
                    "${info.timeToShutdown}min"
                }

                // This row always shows the placeholder, whatever the report says.
                getString(R.string.base_station_time_to_low_power_warning) -> {
                    "---"
                }

                getString(R.string.base_station_main_battery_voltage) -> {
                    "${info.mainBatteryVoltage}V"
                }

                getString(R.string.base_station_device_temperature) -> {
                    "${info.deviceTemperature}\u00b0C"
                }

                else -> "---"
            }
            item.value = v
        }

        infoAdapter.notifyDataSetChanged()
        // The button's state follows the report. An operating station enables saving and shows the
        // positioned text; any other status disables it and shows the positioning text.
        if (LocalBaseStationOperationStatus.isOperation(info.operationStatus)) {
            btSaveBasestationPos.isEnabled = true
            btSaveBasestationPos.text = Html.fromHtml(getString(R.string.bs_positioned))
        } else {
            btSaveBasestationPos.isEnabled = false
            btSaveBasestationPos.text = Html.fromHtml(getString(R.string.bs_positioning))
        }
    }

    /**
     * Branches on the mode carried in the info and writes to fixed row indexes. Mode 1 sets the
     * station id and statusItems[1], modes 3, 4 and 5 set statusItems[0], and mode 5 also sets the
     * station id. Other modes change nothing but still trigger a redraw.
     */
    fun applyBaseStationInfo(info: UavBaseStationInfo) {
        when (info.baseStationMode) {
            1 -> {
                viewModel.modeItems[1].value = info.baseStationId.toString()
                viewModel.statusItems[1].value = getConnectStatus(info.connectionStatus)
            }

            3 -> {
                viewModel.statusItems[0].value =
                    getConnectStatus(info.connectionStatus)
                // When account status is present, its expiry text is cut at the first space, so "A
                // B" shows as "A", and a null expiry shows empty. Rows 2 and 3 show the free count
                // and the device type.
                viewModel.getAccountStatus().observe(this) { it: QXAccountStatus? ->
                    if (it != null) {
                        viewModel.statusItems[1].value =
                            it.expireTime?.split(" ")?.get(0) ?: ""

                        viewModel.statusItems[2].value =
                            getString(R.string.available_lines) + it.freeNum.toString()

                        // Three device types have labels. Any other value shows the unknown label
                        // followed by the raw type in parentheses.
                        viewModel.statusItems[3].value = when (it.deviceType) {
                            "uav" -> getString(R.string.uav)
                            "gs" -> getString(R.string.ground_station_app)
                            "ch" -> getString(R.string.survey_app)
                            else -> getString(R.string.unknown) + "(${it.deviceType})"
                        }
                    }
                    // The redraw runs even when the account status is null, leaving the earlier
                    // values in place.
                    infoAdapter.notifyDataSetChanged()
                }
                // The error text for the code in this info replaces the empty-data text that
                // resetMode set.
                tvEmpty.text = viewModel.getError(info.errorCode)
            }

            5 -> {
                viewModel.modeItems[1].value = info.baseStationId.toString()
                viewModel.statusItems[0].value = getConnectStatus(info.connectionStatus)
            }

            4 -> {
                viewModel.statusItems[0].value =
                    getConnectStatus(info.connectionStatus)
            }

            else -> {
            }
        }
        modeAdapter.notifyDataSetChanged()
        infoAdapter.notifyDataSetChanged()
    }

    /**
     * BLE overload. It returns unless the stored mode is 5. The packet is cached before the loop
     * because the operation-status branch reads the cached field.
     */
    private fun applyLocalBaseStationInfo(info: BaseStationOperationStatusNoAckPacket) {
        if (!isBleMode()) return
        Timber.e("applyLocalBaseStationInfo::info=${Gson().toJson(info)}")
        baseStationOperationInfo = info
        for (item in viewModel.statusItems) {
            val v = when (item.name) {
                getString(R.string.base_station_id) -> {
                    info.baseStationId.toString()
                }

                getString(R.string.base_station_version) -> {
                    info.version.toString()
                }

                getString(R.string.base_station_latitude) -> {
                    info.latitude.toString()
                }

                getString(R.string.base_station_longitude) -> {
                    info.longitude.toString()
                }

                getString(R.string.base_station_altitude) -> {
                    info.altitude.toString()
                }

                // Uses the same format as the offline overload, but takes its satellite count and
                // time from the BLE acquisition packet.
                getString(R.string.base_station_operation_status) -> {
                    "${baseStationAcqInfo?.numberOfSatellites?.let { "$it${getString(R.string.bs_satellites)}/" } ?: ""}${
                        if (baseStationOperationInfo!!.isAcquisitioning) {
                            "${baseStationOperationInfo!!.getStatus()}${baseStationAcqInfo?.let { "\n" + it.getAcquisitionModeAndLeftTime() }.orEmpty()}"
                        } else {
                            baseStationOperationInfo!!.getStatus()
                        }
                    }"
                }

                getString(R.string.base_station_time_to_shutdown) -> {
                    "${info.timeToShutDown}min"
                }

                getString(R.string.base_station_time_to_low_power_warning) -> {
                    "---"
                }

                getString(R.string.base_station_main_battery_voltage) -> {
                    "${info.mainBatteryVoltage}V"
                }

                getString(R.string.base_station_device_temperature) -> {
                    "${info.temperature}\u00b0C"
                }

                else -> "---"
            }
            item.value = v
        }

        Timber.e("LocalBaseStationInfo:${viewModel.statusItems}")
        infoAdapter.notifyDataSetChanged()
        // The packet's own operation flag decides whether saving is enabled and which positioning
        // text is shown.
        if (info.isOperation) {
            btSaveBasestationPos.isEnabled = true
            btSaveBasestationPos.text = Html.fromHtml(getString(R.string.bs_positioned))
        } else {
            btSaveBasestationPos.isEnabled = false
            btSaveBasestationPos.text = Html.fromHtml(getString(R.string.bs_positioning))
        }
    }

    /**
     * Only caches the packet. There is no mode check and no redraw, so the packet takes effect on
     * the next operation status.
     */
    fun applyLocalBaseStationAcqInfo(info: BaseStationAcquisitionStatusNoAckPacket) {
        Timber.e("applyLocalBaseStationAcqInfo=${info.baseStationId}")
        baseStationAcqInfo = info
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btSaveBasestationPos -> {
                // Requests the position from the current UAV, or skips the request if there is
                // none. The location dialog opens either way, subject to showBsLocation's own
                // checks.
                UavManager.currentUav?.requestBaseStationPosition()
                showBsLocation()
            }

            R.id.btManageBasestationPos -> {
                // Opens the management screen using the clicked view's context.
                BaseStationManagerActivity.launcher(v.context)
            }
        }
    }

    /**
     * Waits up to 10 seconds for a location. If none arrives, withTimeout throws a timeout
     * cancellation and the list dialog is not shown. The values 1 and 0 are passed through
     * unchanged.
     */
    fun openOnlineBaseStationListDialog() {
        launch {
            val location = withTimeout(10000L) { awaitOnlineLocation() }
            Timber.i("lat: ${location.latitude}, lon: ${location.longitude}")
            BaseStationListDialog(
                location.latitude,
                location.longitude,
                1,
                0
            ).show(
                supportFragmentManager,
                null
            )
        }
    }

    /**
     * The path is chosen by the OfflineManager flag, not the stored mode. The offline path needs a
     * cached bsInfo and the online path needs a device. If the needed value is missing, nothing
     * opens and dialog keeps its previous value.
     */
    private fun showBsLocation() {
        Timber.e("showBsLocation::baseStationDevice=$baseStationDevice,baseStationId=${bsInfo?.baseStationId}")
        if (OfflineManager.isOfflineMode) {
            bsInfo?.let {
                dialog = BsLocationDialog(
                    device = null,
                    baseStationId = it.baseStationId,
                    offline = true
                )
                dialog?.show(
                    supportFragmentManager,
                    null
                )
            }
        } else {
            baseStationDevice?.let {
                // Online, the device's deviceId serves as the station id and the device itself is
                // passed along. Offline, no device is passed.
                dialog = BsLocationDialog(
                    device = it,
                    baseStationId = it.deviceId,
                    offline = false
                )
                dialog?.show(
                    supportFragmentManager,
                    null
                )
            }
        }
    }

    /**
     * Maps codes 0, 1 to 5 and 16 to 20 to their state strings. Any other code, for example 7,
     * shows the idle text, the same as 0.
     */
    private fun getConnectStatus(connectStatus: Int): String {
        return getString(
            when (connectStatus) {
                0 -> R.string.dgps_state_idle
                16 -> R.string.dgps_state_fail_to_login
                17 -> R.string.dgps_state_fail_to_connect
                18 -> R.string.dgps_state_no_bs_service
                19 -> R.string.dgps_state_no_available_account
                20 -> R.string.dgps_state_gps_not_ready
                1 -> R.string.dgps_state_disconnect
                2 -> R.string.dgps_state_good_connection
                3 -> R.string.dgps_state_intermittent_connection
                4 -> R.string.dgps_state_poor_connection
                5 -> R.string.dgps_state_connecting
                else -> R.string.dgps_state_idle
            }
        )
    }

    // ===== 断开基站后连接千寻，结果交由错误码处理，可重连 =====
    suspend fun connectCloudBs() {
        // Sends the disconnect first and ignores its result. The connect request follows one
        // second later.
        viewModel.disconnectBS().observe(
            this,
            IgnoredBaseStationInfoObserver
        )
        delay(1000)
        Timber.i("base station info to connect qx")
        // A non-null response goes through its error-code handling with the fragment manager. The
        // lambda it is given calls connectQX again, and that result is only passed to a logging
        // observer.
        viewModel.connectQX().observe(
            this,
            Observer { infoPacket ->
                Timber.i("base station info to connect qx success")
                infoPacket?.let { response ->
                    response.hanldeErrorCode(
                        supportFragmentManager
                    ) {
                        Timber.i("base station info hanldeErrorCode to connect qx")

                        viewModel.connectQX().observe(
                            this,
                            ConnectQxLogObserver
                        )
                    }
                }
            })
    }

    /**
     * Disables the save button and restores its text, and passes the mode to the view model. It
     * shows the settings block only for modes 2 and 5, resets the empty text, and saves the mode.
     * SharedPreferences.apply updates the in-memory value at once, so
     * checkBasesStationPositionButtonStatus already reads the new mode.
     */
    @Suppress("SameParameterValue")
    fun resetMode(context: Context, type: Int) {
        btSaveBasestationPos.isEnabled = false
        btSaveBasestationPos.text = getString(R.string.save_bs_position)
        viewModel.setMode(context, type)
        when (type) {
            2, 5 -> {
                clBaseStationSet.visibility = View.VISIBLE
            }

            else -> {
                clBaseStationSet.visibility = View.GONE
            }
        }
        tvEmpty.text = getString(R.string.empty_data)
        getSharedPreferences(
            "DGPS",
            Context.MODE_PRIVATE
        ).edit().putInt("DGPS_MODE", type).apply()
        checkBasesStationPositionButtonStatus()
    }
}

/**
 * These values match the preference file name and key that the activity writes as literal strings.
 */
const val DGPS = "DGPS"
const val DGPS_MODE = "DGPS_MODE"
