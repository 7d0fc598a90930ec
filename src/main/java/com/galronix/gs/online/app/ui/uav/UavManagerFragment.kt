/*
 * Lists the paired UAV controllers and pairs new devices, either online through the
 * activity-scoped UavViewModel or offline by switching the device to local mode. onActivityCreated
 * binds the adapter straight to viewModel.uavPaired, attaches an observer that toggles tvEmpty,
 * and then launches coroutines. These feed connected devices to pairUnknown, load local pairs,
 * refresh from the server when online, pass the base station position to the view model, and start
 * the helper observers. onDestroyView detaches the list callback that onActivityCreated
 * registered, so the two must stay paired.
 */
package com.galronix.gs.online.app.ui.uav

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.bs.BaseStationViewModel
import com.galronix.gs.online.common.util.Event
import com.galronix.gs.online.common.util.EventBus
import com.galronix.gs.online.common.util.subscribeEvent
import app.ble.device.Device
import app.ble.device.PairResponse
import ble.pair.setToLocalMode
import app.offline.OfflineManager
import ui.pair.search.SearchDeviceDialog
import app.global.toastResource
import app.global.toastText
import uav.control.UavController
import app.xlog.dpToPx
import app.ui.base.BaseFragment
import ui.dialog.base.ItemBinder
import app.ui.dialog.CommonDialog
import app.ui.adapter.DividerDecoration
import view.util.EmptyViewListObserver
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import kotlinx.android.synthetic.main.fragment_uav_manager.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

class UavManagerFragment : BaseFragment() {

    /**
     * viewModels() scopes this model to the fragment, while activityViewModels() shares
     * UavViewModel with everything else in the hosting activity.
     */
    internal val baseStationViewModel: BaseStationViewModel by viewModels()
    internal val viewModel: UavViewModel by activityViewModels()

    /**
     * Set each time the pair action is chosen, and dismissed by pair once the pairing result
     * arrives, in both online and offline mode.
     */
    var searchDeviceDialog: SearchDeviceDialog? = null
    lateinit var multiTypeAdapter: MultiTypeAdapter
    /**
     * Kept so onDestroyView can remove this exact callback, because uavPaired lives in the
     * activity-scoped model and outlives this view.
     */
    private var emptyViewObserver: EmptyViewListObserver<UavController>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_pair, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * @return if the menu item was handled or the super class handles the menu item
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_pair) {
            // A new dialog replaces the stored reference on every tap, so pair only dismisses the
            // most recently opened one.
            searchDeviceDialog = SearchDeviceDialog()
            searchDeviceDialog?.show(parentFragmentManager, null)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_uav_manager, container, false)
        ModePreferences.getInstance().applyTo(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        println("onActivityCreated")


        val adapter = MultiTypeAdapter()
        // Each UavController row is rendered by UavPairedItem, and its clicks go to
        // UavItemClickHandler, which gets both the fragment and the adapter.
        adapter.register(UavController::class.java, ItemBinder<UavPairedItem, UavController, ClickType<UavController>>(UavPairedItem::class.java, UavItemClickHandler(this, adapter)))

        multiTypeAdapter = adapter

        val list = viewModel.uavPaired
        val observer = EmptyViewListObserver<UavController>(adapter, tvEmpty)
        emptyViewObserver = observer
        list.addOnListChangedCallback(observer)
        adapter.items = list

        reView.adapter = adapter
        reView.layoutManager = LinearLayoutManager(context)

        // A transparent 2 dp divider acts purely as spacing between rows, and none is drawn after
        // the last row.
        val dividerDecoration = DividerDecoration(context).apply {
            color(resources.getColor(R.color.transparent))
            hideLastDivider()
            size(2.dpToPx())
        }.build()

        reView.addItemDecoration(dividerDecoration)

        launch {
            // Every connected device emitted by the flow goes to pairUnknown; collection runs in
            // the view's lifecycleScope, not in the launch that starts it.
            viewModel.allConnectedDevices.asFlow().onEach {
                viewModel.pairUnknown(it)
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        }
        // Sets the starting visibility from the current count: with an empty list the count is 0,
        // so tvEmpty is VISIBLE.
        tvEmpty.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
        launch {
            viewModel.loadLocalPaired()
        }
        launch {
            // In offline mode no server refresh runs, and only the pairs loaded by loadLocalPaired
            // are shown.
            if (!OfflineManager.isOfflineMode) {
                refresh()
            }
        }
        launch {
            val base = baseStationViewModel.baseStation
            base.observe(viewLifecycleOwner, Observer {
                if (it == null) {
                    // With no base station, -360.0 is sent for both coordinates, which lies
                    // outside the ±90 latitude and ±180 longitude degree ranges.
                    viewModel.location(-360.0, -360.0)
                } else {
                    viewModel.location(it.lat, it.lng)
                }
            })
        }
        subscribeEvent<Event> {
            // Only the 4G registration event triggers an action here; other events are ignored by
            // this subscriber.
            if (it.key == Event.KEY_MUC4G_REGISTERED) {
                viewModel.update4gPairInfo()
            }
        }
        launch { SubscribeEventFlow(EventBus.getEventBus()).collect { SubscribeEventHandler(this@UavManagerFragment).handle(it) } }
        launch { UavChannelObserver(this@UavManagerFragment).observeChannel() }
        launch { DeviceFlowObserver(this@UavManagerFragment).run { observeDevices() } }
        launch { UavManagerInitializer(this@UavManagerFragment).run() }
    }

    override fun onDestroyView() {
        viewModel.tip?.dismiss()
        emptyViewObserver?.let { viewModel.uavPaired.removeOnListChangedCallback(it) }
        emptyViewObserver = null
        super.onDestroyView()

        println("onDestroyView")
    }

    /**
     * Once listPaired has the list, the callback redraws the whole adapter and then runs
     * DgpsConnectAction. Any exception is logged and swallowed, so the launching coroutine does
     * not fail.
     */
    suspend fun refresh() {
        try {
            viewModel.listPaired {
                multiTypeAdapter.notifyDataSetChanged()
                DgpsConnectAction(this).invoke()
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    internal var tip: Dialog? = null
    suspend fun pair(device: Device, pairResponse: PairResponse) {
        Timber.i("UavManagerFragment::pair::device=${device}")

        val onlineMode = !OfflineManager.isOfflineMode
        if (onlineMode) {
            // A non-200 code only shows a toast; pairUav is still called afterwards.
            if (pairResponse.errorCode != 200) {
                toastText(getErrorMessage(pairResponse.errorCode))
            }
            viewModel.pairUav(device, pairResponse.typeId, device.deviceId, pairResponse.password, pairResponse.mac)
                .observe(viewLifecycleOwner, Observer {
                    searchDeviceDialog?.dismissAllowingStateLoss()
                    // A null result counts as success, and a non-null value is an error text that
                    // is shown as a toast.
                    if (it == null) {
                        // 成功
                        if (pairResponse.errorCode != 0) {
                            toastResource(R.string.pair_success)
                            with(CommonDialog()) {
                                setMessageRes(R.string.need_connect_bs)
                                setConfirmListener {}
                                // This cast assumes the host is UavManagerActivity; any other host
                                // throws ClassCastException.
                                show((this@UavManagerFragment.context as UavManagerActivity).supportFragmentManager, null)
                            }
                        }
                    } else {
                        toastText(it)
                    }
                    tip?.dismiss()
                })
        } else {
            // Offline pairing waits one second before configuring the device locally.
            delay(1000)

            // 配置信息
            val uavId = UavController.pack((pairResponse.typeId), with(Device) { device.deviceId.toPacketKey() })
            device.setToLocalMode(uavId.toLong())

            // 绑定信息
            viewModel.pairOffline(
                pairResponse.typeId,
                device.deviceId,
                device.deviceId.toString(),
                pairResponse.mac
            ).observe(viewLifecycleOwner, Observer {
                searchDeviceDialog?.dismissAllowingStateLoss()
            })
        }
    }

    /**
     * Maps known pairing codes to their messages. For example, 503 gives pair_error_503, while an
     * unlisted code such as 42 is formatted into pair_error_unknown.
     */
    fun getErrorMessage(errorCode: Int): String {
        return when (errorCode) {
            0 -> {
                getString(R.string.pair_error_0)
            }
            6 -> {
                getString(R.string.pair_error_6)
            }

            501 -> {
                getString(R.string.pair_error_501)
            }
            502 -> {
                getString(R.string.pair_error_502)
            }
            503 -> {
                getString(R.string.pair_error_503)
            }
            504 -> {
                getString(R.string.pair_error_504)
            }

            else -> {
                /*未知错误*/
                String.format(getString(R.string.pair_error_unknown), errorCode)
            }
        }
    }
}
