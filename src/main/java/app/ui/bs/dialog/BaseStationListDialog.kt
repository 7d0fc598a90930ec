/*
 * Shows a list of base stations found near a given position and lets the user pick one to connect
 * the current UAV to. On creation, and again on each confirm tap, loadStations asks
 * BaseStationListViewModel to search. The view model refills showItems, which is the same list the
 * MultiTypeAdapter displays. The observer then hides the progress bar, flags the preselected
 * station and redraws. Tapping a row starts connectOnline with that station's baseid and closes
 * the dialog.
 */
package app.ui.bs.dialog

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.galronix.gs.online.app.R
import app.common.util.DeviceId
import app.ui.base.BaseDialog
import ui.dialog.base.ItemBinder
import app.ui.adapter.DividerDecoration
import view.util.setOnNoDoubleClickListener
import view.util.setVisibility
import app.xlog.dpToPx
import com.galronix.gs.online.app.ui.bs.dialog.BaseStationListItem
import app.xlog.toastRes
import com.galronix.gs.online.sdk.dgps.bean.BaseStation
import uav.control.UavManager
import kotlinx.android.synthetic.main.dialog_base_station_list.*
import kotlinx.android.synthetic.main.dialog_base_station_list.view.*
import kotlinx.coroutines.launch

/**
 * Coordinates and stationType are sent to the station search as strings; selectedBaseId, when not
 * null, marks the matching station as checked after each load. All four are kept in the arguments,
 * so that the dialog is made again after a configuration change or a restore.
 */
class BaseStationListDialog() : BaseDialog() {

    /**
     * The secondary constructor stores the values in the arguments Bundle; selectedBaseId is put
     * only when non-null, so its absence later reads back as null.
     */
    constructor(latitude: Double, longitude: Double, stationType: Int, selectedBaseId: Int?) : this() {
        arguments = Bundle().apply {
            putDouble("latitude", latitude)
            putDouble("longitude", longitude)
            putInt("stationType", stationType)
            selectedBaseId?.let { putInt("selectedBaseId", it) }
        }
    }

    /**
     * These are read lazily on first use in loadStations; requireArguments throws if the dialog
     * was made with the empty constructor and never given arguments.
     */
    private val latitude by lazy { requireArguments().getDouble("latitude") }
    private val longitude by lazy { requireArguments().getDouble("longitude") }
    private val stationType by lazy { requireArguments().getInt("stationType") }
    /**
     * containsKey is needed because getInt returns 0 for a missing key, and 0 could match a real
     * station id.
     */
    val selectedBaseId: Int? by lazy { requireArguments().run { if (containsKey("selectedBaseId")) getInt("selectedBaseId") else null } }

    override fun getContentViewId() = R.layout.dialog_base_station_list

    val viewModel: BaseStationListViewModel by viewModels()

    lateinit var multiTypeAdapter: MultiTypeAdapter

    override fun initViews() {
        layout_title.apply {
            tvTitle.setText(R.string.bs_list)
        }

        // The item click handler receives the tapped BaseStation as it.
        multiTypeAdapter = MultiTypeAdapter().apply {
            register(
                ItemBinder<BaseStation, BaseStationListItem>(BaseStationListItem::class.java) {
                    // The coroutine only starts the connection, and nothing happens if no UAV is
                    // current. dismissAllowingStateLoss runs as soon as launch returns, without
                    // waiting for connectOnline.
                    launch {
                        UavManager.currentUav?.apply {
                            connectOnline(it.baseid)
                        }
                    }
                    dismissAllowingStateLoss()
                }
            )

            // The adapter holds the view model's own list instance, so the clear and addAll in
            // scanBaseStations show up once notifyDataSetChanged is called.
            items = viewModel.showItems
        }

        lv_basestation?.apply {
            adapter = multiTypeAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerDecoration(context).apply {
                size(0.5f.dpToPx())
                color(ColorUtils.getColor(R.color.ui_divider_color))
            }.build())
        }

        loadStations()
    }

    override fun initListener() {
        // Confirm reruns the same search with the same arguments; each tap builds a new LiveData
        // and a new observer.
        btn_confirm.setOnNoDoubleClickListener {
            loadStations()
        }
        llRight.setOnNoDoubleClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * 搜索基站位置信息
     */
    private fun loadStations() {
        progress.setVisibility(true)
        // All numbers are passed as strings; a latitude of 30.5 arrives as "30.5" and is padded by
        // the view model.
        viewModel.scanBaseStations(latitude.toString(), longitude.toString(), DeviceId.getDeviceId(), stationType.toString())
            .observe(this@BaseStationListDialog) {
                // The LiveData emits a single null whether the search succeeded, failed or found
                // nothing, so the progress bar is hidden in every case.
                progress.setVisibility(false)

                // This check reads the shared list. A null result or a failed request leaves the
                // earlier entries in place, and in that case no toast appears unless the list was
                // already empty.
                if (viewModel.showItems.isEmpty()) {
                    toastRes(R.string.no_base_station_nearby)
                }

                viewModel.showItems.forEach {
                    val baseid = it.baseid
                    // This only sets checked to true; entries that do not match keep whatever flag
                    // they already had.
                    if (null != selectedBaseId && baseid == selectedBaseId) {
                        it.checked = true
                    }
                }
                multiTypeAdapter.notifyDataSetChanged()

            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
