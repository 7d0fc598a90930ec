/*
 * Shows the user's saved base-station positions in a searchable list, and lets each entry be
 * deleted, pushed to a base station, shared or opened on a map. On create, the list is filled by
 * the view model's getLocationFromDB query, which uses the search box text and the station
 * coordinates last reported. A coroutine then listens for position reports and, after each one,
 * stores the coordinates and reloads without a spinner. It listens on the connected BLE device
 * outside offline mode and on the MQTT client in offline mode. Pushing a position uses MQTT in
 * offline mode, with BLE as the fallback on timeout, and uses BLE otherwise.
 */
package com.galronix.gs.online.app.ui.bs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.comm.SearchCommDeviceDialog
import com.galronix.gs.online.app.ui.comm.SearchType
import com.galronix.gs.online.app.ui.uav.ClickType
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationTruePositionStatusResponse
import com.galronix.gs.online.lib.repository.model.BaseStationPosition
import com.galronix.gs.online.lib.uav.mqtt.CommManager
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import com.galronix.lib.unicom.protocol.base.BasePacket
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationOperationStatusNoAckPacket
import kotlinx.android.synthetic.main.activity_station_manager.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.ble.device.DeviceRegistry
import app.offline.OfflineManager
import app.ui.bs.dialog.BaseStationPositionDialog
import app.xlog.dpToPx
import app.common.util.ToastUtils2
import ui.dialog.base.ItemBinder
import app.ui.dialog.CommonDialog
import app.ui.adapter.DividerDecoration
import g.m.c.a.d.c.progress.LoadingDialogManager
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import view.util.afterTextChanged
import view.util.setOnNoDoubleClickListener
import g.m.c.a.d.d.user.UserStore
import timber.log.Timber

class BaseStationManagerActivity :
    BaseActivity(), View.OnClickListener {
    /**
     * The view model owns positionItems, which the adapter displays, and it runs every query and
     * update made from this screen.
     */
    val viewModel: BaseStationViewModel by viewModels()
    lateinit var positionAdapter: MultiTypeAdapter
    /**
     * Holds the entry from the most recent row click; it is set before the click code is
     * dispatched.
     */
    var selectBaseStationPosition: BaseStationPosition? = null
    override fun onClick(v: View?){
        TODO("Not yet implemented")
    }
    private fun initView() {
        toolBar.title = getString(R.string.bs_manage)
        toolBar.setNavigationOnClickListener {
            hideKeyboard()
            finish()
        }

        val builder = MultiTypeAdapter()
        // Each row click arrives as a ClickType carrying the entry and an int code: 1 deletes, 2
        // pushes the position, 3 shares, 4 opens the map. Any other code does nothing, since the
        // when has no else branch.
        builder.register(BaseStationPosition::class.java, ItemBinder<BaseStationPositionItem, BaseStationPosition, ClickType<BaseStationPosition>>(
            BaseStationPositionItem::class.java
        ) { clickType ->
                selectBaseStationPosition = clickType.obj
                when (clickType.type) {
                    // delete
                    1 -> {
                        val commonDialog = CommonDialog()
                        commonDialog.setMessageRes(R.string.bs_confirm_delete)
                        commonDialog.setConfirmListener {
                            // Runs on IO because it loads the user and calls updateLocation. The
                            // entry is flagged with isDelete and stamped with the current millis
                            // in updateAt rather than removed directly. With no user the update is
                            // skipped, but refresh still runs.
                            launch(Dispatchers.IO) {
                                val userInfo = UserStore.loadUserInfo()
                                userInfo?.let {
                                    clickType.obj.also {
                                        it.isDelete = true
                                        it.updateAt = System.currentTimeMillis()
                                        viewModel.updateLocation(userInfo.userId.toLong(), clickType.obj)
                                    }
                                }
                                // refresh switches to Main itself, so it can be called from this
                                // IO coroutine.
                                refresh()
                            }
                        }
                        commonDialog.show(supportFragmentManager, null)
                    }
                    // update position
                    2 -> {
                        // Offline mode tries MQTT first; otherwise the push goes straight to BLE.
                        if (OfflineManager.isOfflineMode) {
                            launch {
                                val position = clickType.obj
                                try {
                                    val dialog =
                                        BaseStationPositionDialog(
                                            position.baseStationId.toInt(),
                                            position
                                        )
                                    // The dialog is shown before the request, so it is on screen
                                    // while the call suspends. Whatever comes back is handed to
                                    // showLocalPositionStatus.
                                    dialog.show(supportFragmentManager, null)
                                    // The station id is converted to Int here, and 11 is passed
                                    // unchanged, the same value the BLE path sends.
                                    val anyPacket = viewModel.setBsPositionByMqtt(
                                        11,
                                        position.latitude,
                                        position.longitude,
                                        position.altitude,
                                        position.latitudeStd,
                                        position.longitudeStd,
                                        position.altitudeStd,
                                        position.baseStationId.toInt()
                                    )
                                    dialog.showLocalPositionStatus(anyPacket)
                                } catch (e: TimeoutCancellationException) {
                                    // Only a TimeoutCancellationException leads to the BLE retry
                                    // with the same entry; any other exception is not caught here.
                                    setBsPositionByBle(clickType.obj)
                                }
                            }
                        } else {
                            setBsPositionByBle(clickType.obj)
                        }
                    }
                    // share
                    3 -> {
                        val dialog = BsShareDialog(clickType.obj)
                        dialog.show(supportFragmentManager, null)
                    }
                    // show on map
                    4 ->{
                        // The map screen receives only latitude and longitude, not altitude or the
                        // deviation values.
                        BaseStationPositionMapActivity.launcher(this, clickType.obj.latitude, clickType.obj.longitude)
                    }
                }
            })
        // The adapter reads the view model's positionItems list. Later reloads never reassign
        // items; they only call notifyDataSetChanged after the query.
        builder.items = viewModel.positionItems
        positionAdapter = builder

        recyclerView.adapter = positionAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        // A transparent 10 dp decoration only spaces the cards apart, and hideLastDivider leaves
        // no gap after the last one.
        recyclerView.addItemDecoration(
            DividerDecoration(this)
                .color(
                    ContextCompat.getColor(this, R.color.transparent)
                )
                .hideLastDivider()
                .size(10.dpToPx())
                .build()
        )
        // The search button is enabled only while the box has text. Clearing the box reloads with
        // an empty query.
        searchContentText.afterTextChanged { it: String ->
            searchButton.isEnabled = it.isNotEmpty()
            if (it.isEmpty()) {
                refresh()
            }
        }
        // With no user loaded nothing happens. Unlike refresh, no loading dialog is shown, but the
        // same latest coordinates are passed to the query.
        searchButton.setOnNoDoubleClickListener {
            UserStore.loadUserInfo()?.let {
                launch(Dispatchers.IO) {
                    val queryContent = searchContentText.text.toString()
                    viewModel.getLocationFromDB(it.userId.toInt(), queryContent, longitude, latitutde, false)
                    launch(Dispatchers.Main) {
                        positionAdapter.notifyDataSetChanged()
                    }
                }
            }

        }
    }
    /**
     * Needs a current device that DeviceRegistry.isBasDevice accepts by its BLE name; without one,
     * the user is sent to the device search dialog instead.
     */
    internal fun setBsPositionByBle(baseStationPosition: BaseStationPosition){
        DeviceRegistry.let {
            val device = it.currentDevice.get()
            if (device != null && DeviceRegistry.isBasDevice(device.bleName)) {
                launch {
                    // Here the dialog is keyed by the connected device's deviceId, whereas the
                    // MQTT path uses the entry's baseStationId.
                    val dialog =  BaseStationPositionDialog(device.deviceId, baseStationPosition).also {
                        it.show(supportFragmentManager, null)
                    }
                    // withTimeoutOrNull turns the 51000 ms (51 s) limit into a null result instead
                    // of an exception. A timeout and a null reply both end in the failure toast
                    // and a dismissed dialog.
                    val packet = withTimeoutOrNull(51000){
                        viewModel.setBsPositionByBle(
                            11,
                            baseStationPosition.latitude,
                            baseStationPosition.longitude,
                            baseStationPosition.altitude,
                            baseStationPosition.latitudeStd,
                            baseStationPosition.longitudeStd,
                            baseStationPosition.altitudeStd,
                            device
                        )
                    }
                    Timber.e("setBsPositionByBle::packet=$packet")
                    if (packet == null){
                        ToastUtils2.showToast(this@BaseStationManagerActivity, getString(R.string.bs_settings_failed), 0)
                        dialog.dismiss()
                    }else{
                        dialog.showPositionPacket(packet)
                    }
                }

            } else {
                // Opens a device search of SearchType.BS; the push is not retried here after a
                // device is found.
                val dialog = SearchCommDeviceDialog(SearchType.BS, false)
                dialog.show(supportFragmentManager, null)
            }
        }
    }
    /**
     * Coordinates from the latest station report, 0.0 until the first one arrives. Both go into
     * every query along with the search text.
     */
    internal var latitutde = 0.0
    internal var longitude = 0.0
    /**
     * Report-driven reloads pass false, so a spinner does not appear for each packet; user-driven
     * reloads use the default true.
     */
    internal fun refresh(isShowLoading: Boolean = true) {
       launch(Dispatchers.Main) {
           val dialog = if (isShowLoading){
               LoadingDialogManager.showDefaultDialog(this@BaseStationManagerActivity)
           }else{
               null
           }
            launch(Dispatchers.IO) {
                val userInfo = UserStore.loadUserInfo()
                userInfo?.let {
                    val userId = userInfo.userId.toInt()
                    val queryContent = searchContentText.text.toString()
                    viewModel.getLocationFromDB(userId, queryContent, longitude, latitutde, false)
                }
                // Runs even when no user is loaded, so the loading dialog is always dismissed on
                // this path.
                launch(Dispatchers.Main) {
                    positionAdapter.notifyDataSetChanged()
                    dialog?.dismiss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ModePreferences.getInstance().register(this)
        setContentView(R.layout.activity_station_manager)
        // initView assigns positionAdapter and the view listeners that refresh's coroutines read,
        // so it comes before the first refresh.
        initView()
        refresh()

        // The mode is checked once here; the chosen source is collected for as long as its flow
        // keeps emitting.
        launch {
            if (!OfflineManager.isOfflineMode) {
                DeviceRegistry.let {
                    val device = it.currentDevice.get()
                    Timber.e("DeviceManager.currentDevice=$device")
                    if (device != null && DeviceRegistry.isBasDevice(device.bleName)){
                        // Only BaseStationOperationStatusNoAckPacket updates the coordinates.
                        // Every such packet triggers a silent reload, and other packet types are
                        // ignored.
                        device.packetFlow.collect {
                            val packet: BasePacket = it
                            if (packet is BaseStationOperationStatusNoAckPacket){
                                longitude = packet.longitude
                                latitutde = packet.latitude
                                Timber.e("subscribeReadPacket::packet=${packet},longitude=$longitude,latitutde=$latitutde")
                                refresh(false)
                            }
                        }
                    }
                }

            } else {
                // The offline counterpart: only LocalBaseStationTruePositionStatusResponse
                // messages update the coordinates and trigger a silent reload.
                CommManager.commMqttClient().receiveMessages().collect {
                    Timber.e("receiveMessageAsFlow::it=$it")
                    if (it is LocalBaseStationTruePositionStatusResponse){
                        longitude = it.longitude
                        latitutde = it.latitude

                        refresh(false)
                    }
                }
            }
        }
        launch(Dispatchers.IO) {
            // The server fetch runs only outside offline mode.
            if (OfflineManager.isOfflineMode) return@launch
            UserStore.loadUserInfo()?.let {
                val result = viewModel.getLocationFromServer(it.userId.toInt())
                // A null result from the server skips the extra reload; any other result reruns
                // the query with the loading dialog.
                if (result == null) return@let

                refresh()
            }
        }
    }

    companion object {
        /**
         * Starts the screen with a plain intent carrying no extras.
         */
        fun launcher(context: Context) {
            context.startActivity(Intent(context, BaseStationManagerActivity::class.java))
        }
    }
}
