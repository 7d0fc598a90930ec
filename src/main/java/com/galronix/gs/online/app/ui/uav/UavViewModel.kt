/*
 * Lists, pairs, connects and unpairs drones for the drone screen, and keeps the paired controllers
 * in uavPaired, which the screen observes. The selected controller lives in uav, which setting
 * uavId fills. Pairing either goes through the repository online (pairOnline, pairUav,
 * pairUnknown) or, in offline mode, sends request/response packets over the comm MQTT client
 * (pairOffline, getNetWorkInfo, checkOffline). Most pairing paths register the controller with
 * UavManager, wait for its first connection result and post it on connectEvent. They then unpair
 * and release whatever else was in uavPaired, so one drone stays listed. Several paths also wait 8
 * s before calling sync, and results reach the UI as LiveData emissions: null for success or a
 * message string for failure.
 */
package com.galronix.gs.online.app.ui.uav

import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import com.blankj.utilcode.util.StringUtils.getString
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import app.offline.OfflineManager
import ble.BleScanner
import app.ble.device.Device
import app.ble.device.DeviceRegistry
import app.ble.device.DeviceService
import app.map.tiles.coord.LatLng
import ble.pair.pairRequest
import uav.control.UavMQTTClient
import app.xlog.app
import app.repository.RepositoryViewModel
import app.xlog.toastRes
import app.common.util.getCurrentSsid
import app.common.util.isCarrierWifi
import app.global.toastResource
import app.global.toastText
import uav.control.UavController
import uav.control.UavManager
import uav.mqtt.CommMQTTClient
import g.m.c.a.d.c.progress.LoadingDialogManager
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkInfoRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkInfoResponse
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkParingRequestDevice
import com.galronix.gs.online.lib.protocol.packet.offline.LocalUavPairingRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalUavPairingResponse
import com.galronix.gs.online.lib.repository.bean.FieldTextItem
import com.galronix.gs.online.lib.uav.mqtt.CommManager
import com.galronix.gs.online.lib.uav.service.bean.UavInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import timber.log.Timber
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException

/**
 * All repository calls go through repo with a safe call, so while repo is null each of them is
 * skipped and the code falls into its null branch, for example getUavInfoAsync returning null.
 */
class UavViewModel : RepositoryViewModel<UavRepo>() {

    /**
     * Set at the end of checkOffline, so that method's body runs once per view model. The early
     * return after a non-lookup failure leaves it false, so a later call tries again.
     */
    private var hasShowTip = false
    /**
     * The "searching device" dialog. showTip creates it once and reuses it; dismissTip only hides
     * it.
     */
    var tip: Dialog? = null
    var uav: UavController? = null
    /**
     * Assigning an id also looks up its controller in UavManager, and null clears uav.
     * checkOffline writes uav directly, so uav and uavId can then disagree.
     */
    var uavId: Int? = null
        set(value) {
            field = value
            uav = if (value != null) UavManager.getUav(value) else null
        }
    /**
     * Rebuilt every 2 s by listUavPer2Second and cleared at the start of each round, so readers
     * can find it empty while a request is running.
     */
    val uavList: MutableList<UavInfo> = mutableListOf()
    /**
     * Observable so bound views follow the adds, removes and clears made by the pairing
     * coroutines.
     */
    val uavPaired = ObservableArrayList<UavController>()
    val showItems = mutableListOf<FieldTextItem>()

    /** Each controller once its first connection attempt has finished (the main screen follows its night light). */
    val connectEvent = MutableSharedFlow<UavController>(replay = 1, extraBufferCapacity = 10)

    /** The base station's position the screen shows; null while there is none (the screen passes -360). */
    var baseStationLocation: LatLng? = null

    /** The BLE devices connected now: the registry keeps one, the current device. */
    val allConnectedDevices: List<Device>
        get() = listOfNotNull(DeviceRegistry.currentDevice.get())

    /**
     * Out-of-range coordinates store null. For example location(-360.0, -360.0) gives null, while
     * location(30.5, 120.1) gives a LatLng.
     */
    fun location(lat: Double, lng: Double) {
        baseStationLocation = if (lat in -90.0..90.0 && lng in -180.0..180.0) LatLng(lat, lng) else null
    }

    /**
     * A BLE device connected before this screen subscribed to the registry (which replays none):
     * the paired drone with its device code takes it as its BLE link; an unknown one is asked for
     * its pairing and paired online, as a device found by the search is.
     */
    suspend fun pairUnknown(device: Device) {
        // The device id is turned into the packet key and compared with each known controller's
        // packedCount.
        val deviceCode = with(Device) { device.deviceId.toPacketKey() }
        // A matching controller just takes this BLE device as its link, and the method returns
        // without any network request.
        UavManager.getUavList().firstOrNull { it.packedCount == deviceCode }?.let {
            it.setBleDevice(device)
            return
        }
        // In offline mode an unknown device is left alone, because online pairing needs the
        // server.
        if (OfflineManager.isOfflineMode) return
        try {
            // The device's own id is sent as the pairing request's argument and reused as the
            // device code. The reply supplies the type, password and mac.
            val response = device.pairRequest(device.deviceId)
            pairOnline(device, response.typeId, device.deviceId, response.password, response.mac) { message ->
                message?.let { toastText(it) }
            }
        } catch (e: Exception) {
            // Failures are only logged; the user sees no message from this path.
            Timber.e(e)
        }
    }

    /** Offline, the pairs kept on this phone are listed (the server's list is not fetched then). */
    suspend fun loadLocalPaired() {
        // Merges controllers already registered in UavManager that are not yet listed, compared by
        // equality. This happens in both modes.
        uavPaired.addAll(UavManager.getUavList().filter { uav -> uavPaired.none { it == uav } })
        if (!OfflineManager.isOfflineMode) return
        try {
            // Offline, each locally stored pair whose uav id is not yet listed is registered with
            // UavManager and added, so a repeated call adds no duplicates.
            repo?.getPairsOffline()?.forEach { info ->
                if (uavPaired.none { it.getUavId() == info.getUavId() }) {
                    uavPaired.add(UavManager.addUav(info.getUavId(), info))
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /** A drone's 4G module registered: the paired drones take their pair records (online, uuid, token) again. */
    suspend fun update4gPairInfo() {
        try {
            // Server records are matched to listed drones by uav id, and records for drones not in
            // uavPaired are ignored. The pair record is only replaced when the client is a
            // UavMQTTClient; the online flag is set either way.
            repo?.getPairs()?.result?.forEach { info ->
                uavPaired.firstOrNull { it.getUavId() == info.getUavId() }?.run {
                    (uavClientProperty as? UavMQTTClient)?.uavInfo = info
                    setOnline(info.isOnline())
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Joins the type label and the spray-system label with a dash, and an unknown value on either
     * side becomes the uav_type_unknown string. For example deviceId 6 with spraySystem 1 gives
     * "3.2-" followed by the centrifuge string, and a null controller gives "-".
     */
    private fun getUavTypeName(context: Context, uav: UavController?): String {
        uav ?: return "-"
        val type = when (uav.deviceId) {
            3 -> "2.1"
            5 -> "2.2"
            6 -> "3.2"
            7 -> "3.5"
            else -> context.getString(R.string.uav_type_unknown)
        }

        val typeName = when (uav.firmwareInfo.spraySystem) {
            1 -> context.getString(R.string.centrifuge)
            2, 3 -> context.getString(R.string.miwuji)
            48 -> context.getString(R.string.spreader)
            else -> context.getString(R.string.uav_type_unknown)
        }
        return "$type-$typeName"
    }

    /**
     * Endless polling flow. It clears uavList, fetches the list and adds an entry only when
     * uavList has none with the same typeId and deviceCode. It then emits null as a refresh signal
     * and sleeps 2 s, and it stops only when its collector is cancelled.
     */
    private fun listUavPer2Second(): Flow<Any?> = flow {
        while (true) {
            try {
                this@UavViewModel.uavList.clear()
                repo?.listUav()?.run {
                    if (isSuccess()) {
                        result?.forEach { uavInfo ->
                            val currentSame = uavList.none { it.typeId == uavInfo.typeId && it.deviceCode == uavInfo.deviceCode }
                            if (currentSame) {
                                this@UavViewModel.uavList.add(uavInfo)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
                // A failed round shows a timeout toast, but the loop still emits and keeps
                // polling.
                toastRes(R.string.http_error_408)
            }
            emit(null)
            delay(2000)
        }
    }

    private fun showTip(context: Activity) {
        // Does nothing for a finishing activity, since a dialog cannot be shown on it.
        if (context.isFinishing) return
        if (tip == null) {
            tip = LoadingDialogManager.showDialog(context, getString(R.string.searching_device), true)
        }
        if (tip != null && !tip!!.isShowing) {
            tip?.show()
        }
    }

    /**
     * Runs only in offline mode while the phone is on the carrier's Wi-Fi. It first looks for the
     * drone whose id was stored under "comm_uav"/"device_id" (default -1), packed with type 6.
     */
    suspend fun checkOffline(context: Activity) {
        if (!OfflineManager.isOfflineMode || !isCarrierWifi(getCurrentSsid(context))) {
            return
        }

        if (!hasShowTip) {
            val uavId = context.getSharedPreferences("comm_uav", Context.MODE_PRIVATE).getInt("device_id", -1)
            val deviceCode = with(Device) { uavId.toPacketKey() }
            val uavToCheck = UavController.packNoMask(6, deviceCode)
            try {
                // first throws NoSuchElementException when no registered controller matches, and
                // that exception alone selects the server-lookup branch in the catch below.
                val uav = UavManager.getUavList().first { it.getUavId() == uavToCheck }
                // If the client is not a CommMQTTClient the cast throws, and the catch below then
                // takes the getNetWorkInfo branch.
                val isConnected = (uav.uavClientProperty as CommMQTTClient).mqttAndroidClient.isConnected
                Timber.e("checkOffline::uav=$uavToCheck;isConnected=$isConnected")
                uavPaired.clear()
                uavPaired.add(uav)
                if (isConnected) {
                    sync(uav)
                } else {
                    // A drone that is not yet connected gets its first connection result and 8
                    // more seconds before sync.
                    uav.awaitConnectResult()
                    try {
                        delay(8000)
                        sync(uav)
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
                uav.pairAsync()
            } catch (e: Exception) {
                Timber.e("checkOffline::e1=$e")
                // Any error other than a missing controller falls back to asking the network for
                // its devices.
                if (e !is NoSuchElementException) {
                    getNetWorkInfo(context)
                    return
                }
                try {
                    // Looks up the server's pair record for the packNoMask id. A null record means
                    // the server has none, and the network query takes over.
                    val uavInfo = getUavInfoAsync(uavToCheck)

                    Timber.e("checkOffline::uavInfo=$uavInfo")
                    if (uavInfo == null) {
                        getNetWorkInfo(context)
                    } else {
                        showTip(context)
                        // The type comes from the high bits of the stored id, and connectUav packs
                        // it with the device code using pack.
                        val typeId = UavController.highBits(uavId)
                        val connectedUav = connectUav(typeId, deviceCode)
                        this.uav = connectedUav
                        // When the new controller is not already listed, every other listed drone
                        // is unpaired on the server and released before this one takes its place.
                        if (!uavPaired.any { it == connectedUav }) {
                            uavPaired.forEach {
                                repo?.disPair(it)
                                UavManager.releaseUav(it)
                            }
                            uavPaired.clear()
                            uavPaired.add(connectedUav)
                        }

                        dismissTip()

                        try {
                            delay(8000)
                            // uav is read again after the 8 s delay, because the property may have
                            // changed meanwhile.
                            this.uav?.run { sync(this) }
                        } catch (e: Exception) {
                            Timber.e(e)
                        }

                        this.uav?.pairAsync()
                    }
                } catch (e: Exception) {
                    Timber.e("checkOffline::e2=$e")
                    getNetWorkInfo(context)
                }
            }
        }

        hasShowTip = true
    }

    suspend fun connect(bleDevice: BleDevice) {
        try {
            // Drops every BLE link first so only the new device stays connected; a failure here is
            // ignored.
            BleManager.getInstance().disconnectAllDevice()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val connectResult = DeviceService.connect(bleDevice)
        try {
            // A false result, a cancellation and any other exception all show the same
            // connection-failed toast.
            if (connectResult.await()) {
                Timber.i("connect BLE success")
            } else {
                Timber.i("connect BLE false")
                toastResource(R.string.bluetooth_connect_failed)
            }
        } catch (e: CancellationException) {
            Timber.d(e, "connect BLE CancellationException")
            toastResource(R.string.bluetooth_connect_failed)
        } catch (e: Exception) {
            Timber.d(e, "connect BLE exception:")
            toastResource(R.string.bluetooth_connect_failed)
        }
    }

    /**
     * The uav id is built with pack. The server record may be null, and addUav is given it as is.
     */
    suspend fun connectUav(typeId: Int, deviceCode: Int, bleDevice: Device? = null): UavController {
        val uavId = UavController.pack(typeId, deviceCode)
        val uavInfo = getUavInfoAsync(uavId)
        val uavController = UavManager.addUav(uavId, uavInfo)
        bleDevice?.apply { uavController.setBleDevice(this) }
        uavController.awaitConnectResult()
        // tryEmit does not suspend, and the replay slot lets a screen that subscribes later still
        // receive the latest controller.
        connectEvent.tryEmit(uavController)
        return uavController
    }

    fun disPair(uav: UavController): LiveData<String?> = liveData {
        try {
            // A drone that is not online is removed and released locally whatever the server
            // answers. An online one is removed only after the server confirms.
            if (!uav.isOnline()) {
                uavPaired.remove(uav)
                Timber.e("无人机数量-> ${uavPaired.size}")
                repo?.disPair(uav)
                UavManager.releaseUav(uav)
                emit(null)
            } else {
                repo?.disPair(uav).run {
                    when {
                        // A null response emits dis_pair_failed, and a failed one emits the
                        // server's message or an empty string.
                        this == null -> emit(getString(R.string.dis_pair_failed))
                        !isSuccess() -> emit(message ?: "")
                        else -> {
                            uavPaired.remove(uav)
                            UavManager.releaseUav(uav)
                            emit(null)
                        }
                    }
                }
            }
            // BLE is disconnected on both branches, even when the server refused the unpair.
            DeviceService.disconnect()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun dismissTip() {
        tip?.run {
            if (isShowing) dismiss()
        }
    }

    suspend fun getNetWorkInfo(context: Activity) {
        // Skips the query when the first listed drone is online, connected and already has flight
        // information.
        if (uavPaired.isNotEmpty()
            && uavPaired[0].run { isOnline() && isConnected() && flightInfoHandler.count > 0 }
        ) return
        showTip(context)
        val commManager = CommManager.commMqttClient()
        val request = LocalNetworkInfoRequestImpl()
        // Waits up to 60000 ms; if no response arrives, the tip is dismissed and the exception
        // leaves this method.
        val response = try {
            // The response is the first incoming message that is a LocalNetworkInfoResponse.
            commManager.sendMessageAwaitResponseAsync(request, 60000L) { it is LocalNetworkInfoResponse } as LocalNetworkInfoResponse
        } catch (e: Exception) {
            dismissTip()
            throw e
        }
        // Devices are handled in order, and every branch that clears uavPaired lets a later device
        // replace an earlier one.
        response.devices.forEach { device ->
            val typeId = UavController.highBits(device.deviceId)
            Timber.e("getNetWorkInfo::localNetWorkStatus=${device.localNetWorkStatus};typeId=$typeId")

            // only uav types 6..10 are handled
            if (6 > typeId || typeId > 10) {
                return@forEach
            }

            val deviceCode = with(Device) { device.deviceId.toPacketKey() }
            // Lookups here use the packNoMask id, while connectUav below packs its own id with
            // pack.
            val uavId = UavController.packNoMask(typeId, deviceCode)
            // Status 2 unpairs everything listed and tries to pair this device anew. Any other
            // status only reattaches a drone the server already knows, marked offline.
            if (device.localNetWorkStatus.toInt() == 2) {
                //取出当前uavPaired中已经存在的无人机并注销操作
                uavPaired.forEach {
                    repo?.disPair(it)
                    UavManager.releaseUav(it)
                }
                uavPaired.clear()
                try {
                    val uavInfo = getUavInfoAsync(uavId)
                    Timber.e("getNetWorkInfo::uavInfo=$uavInfo")
                    if (uavInfo == null) {
                        // The server has no record, so a BLE scan starts. collect suspends until
                        // the scan flow ends, and the tip is hidden at each scan result.
                        BleScanner.scan().collect {
                            Timber.e("getNetWorkInfo::scan=$it;deviceId=${device.deviceId}")
                            dismissTip()
                        }
                    } else {
                        val uav = connectUav(UavController.highBits(device.deviceId), deviceCode)
                        if (!uavPaired.any { it == uav }) {
                            uavPaired.forEach {
                                repo?.disPair(it)
                                UavManager.releaseUav(it)
                            }
                            uavPaired.clear()
                            uavPaired.add(uav)
                        }
                        try {
                            delay(8000)
                            sync(uav)
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                } catch (e: Exception) {
                    Timber.e("getNetWorkInfo::e=$e")
                    BleScanner.scan().collect {
                        Timber.e("getNetWorkInfo::scan=$it;deviceId=${device.deviceId}")
                        dismissTip()
                    }
                }
            } else {
                try {
                    // return@forEach skips to the next device when the server has no record.
                    val uavInfo = getUavInfoAsync(uavId) ?: return@forEach
                    val uavController = connectUav(uavInfo.typeId, uavInfo.deviceCode)
                    uavController.setOnline(false)
                    uavPaired.clear()
                    uavPaired.add(uavController)
                } catch (e: Exception) {
                    // Any failure here only hides the tip, and the loop carries on with the next
                    // device.
                    dismissTip()
                }
            }
        }
        dismissTip()
    }

    suspend fun getUavInfoAsync(uavId: Int): UavInfo? {
        // Fetches the whole pair list on every call, and returns null when repo is null, the list
        // is absent or no record has this uav id.
        return repo?.getPairs()?.result?.firstOrNull { it.getUavId() == uavId }
    }

    fun listDetailItems(): LiveData<Any?> = liveData {
        // Rebuilds the rows from scratch on each call. With no uav the name row reads "null" and
        // the serial row "null", because of the string templates.
        showItems.clear()

        showItems += FieldTextItem(
            fieldName = getString(R.string.name),
            fieldValue = "${getString(R.string.uav_)}${uav?.getAlias()}"
        )
        showItems += FieldTextItem(
            fieldName = getString(R.string.type),
            fieldValue = getUavTypeName(app(), uav)
        )
        showItems += FieldTextItem(
            fieldName = getString(R.string.sn),
            fieldValue = "${uav?.packedCount}"
        )

        showItems += FieldTextItem(
            type = "VersionInfo",
            fieldName = getString(R.string.version_info),
            fieldValue = getString(R.string.version_info_standard)
        )

        showItems += FieldTextItem(
            type = "CompassCalibration",
            fieldName = getString(R.string.compass_calibration),
            isHasNext = true
        )

        showItems += FieldTextItem(
            type = "FirmwareUpdate",
            fieldName = getString(R.string.firmware_update),
            isHasNext = true
        )

        showItems += FieldTextItem(
            type = "UavInfo",
            fieldName = getString(R.string.working_status),
            isHasNext = true
        )

        showItems += FieldTextItem(
            type = "UavLogDownload",
            fieldName = getString(R.string.uav_log_download),
            isHasNext = true
        )

        showItems += FieldTextItem(
            type = "FlowCalibration",
            fieldName = getString(R.string.title_flow_calibration),
            isHasNext = true
        )

        showItems += FieldTextItem(
            type = "SpreaderSystem",
            fieldName = getString(R.string.title_spreader_system),
            isHasNext = true
        )

        // The emitted null only signals that showItems is ready.
        emit(null)
    }

    suspend fun listPaired(block: () -> Unit) {

        // Shows the registered controllers first, and block lets the screen refresh before the
        // network call.
        uavPaired.clear()

        //先添加已经存在列表中的无人机
        uavPaired.addAll(UavManager.getUavList())
        block.invoke()

        try {
            repo?.getPairs()?.apply {
                result?.forEach {
                    if (!uavPaired.any { paired ->
                            paired.getUavId() == it.getUavId()
                        }) {
                        // Only server pairs with a non-empty token are connected. Each one found
                        // replaces the whole list, so the last such pair is the one that stays.
                        if (it.token.length > 0) {
                            connectUav(it.typeId, it.deviceCode).apply {
                                uavPaired.clear()
                                uavPaired.add(this)
                                block.invoke()
                                try {
                                    delay(8000)
                                    sync(this)
                                } catch (e: Exception) {
                                    Timber.e(e)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

        // pairAsync runs for every controller left in the list, whether or not the server call
        // succeeded.
        uavPaired.forEach {
            it.pairAsync()
        }
    }

    fun listUav(): LiveData<Any?> = liveData {
        // The polling flow runs while this LiveData is active.
        emitSource(listUavPer2Second().asLiveData())
    }

    //离线配对
    fun pairOffline(typeId: Int, deviceCode: Int, topicDeviceCode: String, uavMac: String): LiveData<String?> = liveData {
        try {

            // The controller id uses the packet key of the device code, but the request's deviceId
            // below packs the raw device code.
            val uavId = UavController.pack(typeId, with(Device) { deviceCode.toPacketKey() })

            val deviceInfo = LocalNetworkParingRequestDevice().apply {
                this.deviceId = UavController.pack(typeId, deviceCode)
                this.uavMac = uavMac
            }

            val pairingRequest = LocalUavPairingRequestImpl()
            with(pairingRequest) {
                // One device with an empty pairing password.
                pairingPassword = ""
                numberOfDevice = 1
                devices = Array(numberOfDevice) { deviceInfo }
            }

            val commManager = CommManager.commMqttClient()

            // Waits up to 45 s for a LocalUavPairingResponse. A timeout lands in the outer catch,
            // which emits pair_timeout.
            val pairingResponse = commManager.sendMessageAwaitResponseAsync(pairingRequest, 45000L) { it is LocalUavPairingResponse } as LocalUavPairingResponse
            if (pairingResponse.numberOfDevice == 0) {
                emit(getString(R.string.uav_not_paired))
                return@liveData
            }

            val uavInfo = pairingResponse.devices[0].apply {
                Timber.e("pairOffline::deviceId=$deviceId;;deviceId=${deviceInfo.deviceId}")
                // A reply for a different device id counts as not paired.
                if (deviceId != deviceInfo.deviceId) {
                    emit(getString(R.string.uav_not_paired))
                    return@liveData
                }
            }.run {
                // The local record always has online = 1 and takes its uuid from the reply.
                UavInfo(
                    topicDeviceCode = topicDeviceCode,
                    typeId = typeId,
                    deviceCode = with(Device) { deviceCode.toPacketKey() },
                    alias = topicDeviceCode,
                    online = 1,
                    uuid = uuid
                )
            }

            Timber.e("pairOffline::deviceCode=${deviceCode};;uavId=${uavInfo.getUavId()}")

            // Stores the pair on the phone, where loadLocalPaired reads it back offline.
            repo?.pairOffline(uavInfo)

            val uav = UavManager.addUav(uavId, uavInfo).apply {
                awaitConnectResult()
                connectEvent.tryEmit(this)
                if (!uavPaired.any { it == this }) {
                    uavPaired.forEach {
                        repo?.disPair(it)
                        UavManager.releaseUav(it)
                    }
                    uavPaired.clear()
                    uavPaired.add(this)
                }
            }

            // Success is reported before the 8 s wait, so the screen does not wait for sync.
            emit(null)

            try {
                delay(8000)
                sync(uav)
            } catch (e: Exception) {
                Timber.e(e)
            }
        } catch (e: Exception) {
            Timber.e(e)
            emit(getString(R.string.pair_timeout))
        }
    }

    //网络配对
    fun pairUav(device: Device?, typeId: Int, deviceCode: Int, password: Int = 0, mac: String = ""): LiveData<String?> = liveData {
        // Each message from pairOnline becomes a LiveData value.
        pairOnline(device, typeId, deviceCode, password, mac) { emit(it) }
    }

    private suspend fun pairOnline(device: Device?, typeId: Int, deviceCode: Int, password: Int, mac: String, emit: suspend (String?) -> Unit) {
        try {
            val uavId = UavController.pack(typeId, with(Device) { deviceCode.toPacketKey() })
            // The server gets the packet key of the device code, the same key used to build uavId.
            val response = repo?.pairUav(typeId, with(Device) { deviceCode.toPacketKey() }, password, mac)
            response.run {
                when {
                    // In offline mode a missing response counts as success (null); online it emits
                    // network_error.
                    this == null -> emit(if (OfflineManager.isOfflineMode) null else getString(R.string.network_error))
                    !isSuccess() -> {
                        emit(message ?: "")
                        return
                    }
                    else -> emit(null)
                }
            }
            // Execution continues after a missing response; the fallback record below is used
            // whenever the response has no uav.
            val result = response?.result
            // The server's uav record takes the pairing's uuid and token. Without it a record is
            // built from the arguments, for example deviceCode 1234 gives alias "1234".
            val info = result?.uav?.apply {
                uuid = result.uuid
                token = result.token
            } ?: UavInfo(
                topicDeviceCode = result?.uav?.alias ?: deviceCode.toString(),
                typeId = typeId,
                alias = "$deviceCode",
                uuid = result?.uuid ?: "",
                token = result?.token ?: "",
                online = result?.uav?.online ?: 0,
                uavClass = result?.uav?.uavClass ?: ""
            )
            val uav = UavManager.addUav(uavId, info)
            // device may be null, and setBleDevice is called with it as given.
            uav.setBleDevice(device)
            // Matches by uav id here, where the other pairing paths compare controllers by
            // equality.
            if (!uavPaired.any { it.getUavId() == uav.getUavId() }) {
                uavPaired.forEach {
                    repo?.disPair(it)
                    UavManager.releaseUav(it)
                }
                uavPaired.clear()
                uavPaired.add(uav)
            }
            try {
                // Connection errors are only logged, since a success value may already have been
                // emitted.
                uav.awaitConnectResult()
                connectEvent.tryEmit(uav)
                uav.pairAsync()
                Timber.i("pairResponse success")
            } catch (e: Exception) {
                Timber.e(e)
            }
        } catch (e: Exception) {
            Timber.e(e)
            // Any earlier failure emits pair_faild, which can follow an already emitted null.
            emit(getString(R.string.pair_faild))
        }
    }

    suspend fun sync(uav: UavController) {
        // A current task with sprayMode 1 sends systemResponseE; any other mode, or no task or
        // parameters, sends systemResponseD.
        App.instance.currentTask?.flightParams.run {
            if (this?.sprayMode == 1) {
                uav.systemResponseE()
            } else {
                uav.systemResponseD()
            }
        }
    }
}
