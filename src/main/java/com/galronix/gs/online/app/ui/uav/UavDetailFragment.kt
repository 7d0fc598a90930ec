/*
 * Shows a list of UAV detail rows and sends each row tap to a screen, a toast or the log upload
 * activity. onCreate copies the UAV_ID argument into the view model, which is shared at activity
 * level. onActivityCreated first starts collecting the current device's status into
 * isUavNetWorkAvailable. It then registers the row binder and its click handler, which branches on
 * the row's type string, and points the adapter at viewModel.showItems. The list is redrawn with
 * notifyDataSetChanged whenever listDetailItems emits, instead of reassigning the items.
 */
package com.galronix.gs.online.app.ui.uav

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ble.device.DeviceRegistry
import app.common.util.ToastUtils2
import com.galronix.gs.online.app.R
import app.global.toastResource
import app.global.toastText
import app.offline.OfflineManager
import app.xlog.dpToPx
import com.galronix.gs.online.app.ui.log.UploadLogActivity
import com.galronix.gs.online.lib.uav.firmware.UavSystemFirmwareInfo
import com.drakeet.multitype.MultiTypeAdapter as f
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.ui.base.BaseFragment
import ui.dialog.base.ItemBinder
import uav.control.UavManager
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import app.ui.adapter.DividerDecoration
import com.galronix.gs.online.lib.repository.bean.FieldTextItem

class UavDetailFragment : BaseFragment() {

    lateinit var multiTypeAdapter: f
    /**
     * Scoped to the activity, so the uavId set in onCreate is the one other fragments of the same
     * activity read.
     */
    val viewModel: UavViewModel by activityViewModels()
    /**
     * Starts true, so until the first status arrives, the firmware-update check below never blocks
     * for a missing network.
     */
    var isUavNetWorkAvailable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            // Bundle.getInt yields 0 when UAV_ID is absent but arguments exist.
            viewModel.uavId = it.getInt(UAV_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_uav_detail, container, false).apply {
            ModePreferences.getInstance().applyTo(this)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        launch {

            // Collection starts only if a device is registered at this moment; otherwise the flag
            // keeps its current value.
            DeviceRegistry.currentDevice.get()?.also { device ->
                launch {
                    device.statusFlow.collect { status ->
                        //无人机网络是否可用
                        isUavNetWorkAvailable =
                            if (status.serviceStatus != 0L) {
                                (status.serviceStatus and 0x01L) != 0L
                            } else {
                                UavManager.currentUav?.run {
                                    this.isOnline()
                                } ?: false
                            }

                    }
                }
            }
        }

        multiTypeAdapter = f()
        // UavDetailItem passes the tapped row's type, which is cast to String here.
        multiTypeAdapter.register(FieldTextItem::class.java, ItemBinder(UavDetailItem::class.java){ it: Any ->
            val type = it as String
            // "VersionInfo" and any type not listed here do nothing on tap.
            when (type) {
                "VersionInfo" -> {}
                "FlowCalibration" -> findNavController().navigate(R.id.action_uavDetailFragment_to_flowCalibrationFragment)
                "CompassCalibration" ->findNavController().navigate(R.id.action_uavDetailFragment_to_compassCalibrationFragment)
                "FirmwareUpdate" -> {
                    if (OfflineManager.isOfflineMode){
                        toastResource(R.string.online_only)
                    }else{
                        // Blocked only when no device is registered and the network flag is false;
                        // either one alone is enough to open the update screen.
                        if (DeviceRegistry.currentDevice.get() == null && !isUavNetWorkAvailable){
                            ToastUtils2.showToast(requireActivity(), getString(R.string.device_disconnect_hint), 0)
                        }else{
                            findNavController().navigate(R.id.action_uavDetailFragment_to_uavUpdateFragment)
                        }
                    }
                }
                "UavInfo" -> findNavController().navigate(R.id.action_uavDetailFragment_to_uavWorkStateFragment)
                "SpreaderSystem" -> findNavController().navigate(R.id.action_uavDetailFragment_to_spreaderSystemFragment)
                "UavLogDownload" -> {
                    if (OfflineManager.isOfflineMode){
                        toastText(getString(R.string.exit_line))
                    }else{
                        // With a null uavId no activity is launched and nothing is shown.
                        viewModel.uavId?.toInt()?.also { id ->
                            UploadLogActivity.launcher(requireActivity(), id)
                        }
                    }
                }
            }
        })
        // Later refreshes only call notifyDataSetChanged, so rows change when viewModel.showItems
        // changes.
        multiTypeAdapter.items = viewModel.showItems
        requireView().findViewById<RecyclerView>(R.id.reView).run {
            adapter = multiTypeAdapter
            layoutManager = LinearLayoutManager(this@UavDetailFragment.context)

            // Transparent 2dp dividers, including one after the last row, act as spacing only.
            addItemDecoration(
                DividerDecoration(this@UavDetailFragment.context).run {
                    color(ContextCompat.getColor(requireContext(), R.color.transparent))
                    showLastDivider()
                    size(2.dpToPx())
                    build()
                }
            )
        }

        viewModel.listDetailItems().observe(viewLifecycleOwner, Observer {
            multiTypeAdapter.notifyDataSetChanged()
        })

        // The whole chain is skipped if there is no current UAV or it has no firmware info when
        // this runs.
        UavManager.currentUav?.firmwareInfo?.subscribeSystemFiremwareInfo()?.observe(viewLifecycleOwner,
            Observer<UavSystemFirmwareInfo> {
                // Each firmware info emission attaches one more observer to listDetailItems that
                // redraws the list.
                viewModel.listDetailItems().observe(viewLifecycleOwner, Observer {
                    multiTypeAdapter.notifyDataSetChanged()
                })
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
