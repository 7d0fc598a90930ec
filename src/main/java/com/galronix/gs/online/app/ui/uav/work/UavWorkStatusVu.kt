/*
 * Shows a UAV's working status as a grid of info rows and a list of fault groups built by the
 * FaultStatusBuilder view model. bindView creates both RecyclerViews and their adapters first. If
 * UavManager has a current UAV, it then observes that UAV's state, flight info, fault code and
 * firmware streams. Each update writes fixed row slots or rebuilds the fault list, then refreshes
 * the matching adapter.
 */
package com.galronix.gs.online.app.ui.uav.work

import android.annotation.SuppressLint
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.bean.UavErrorCode
import com.galronix.gs.online.sdk.ui.base.BaseVmVu
import shared.recycler.typed.adapter.TypedItemAdapter
import shared.recycler.typed.holder.TypedItemHolder
import com.galronix.gs.online.app.ui.summary.parseErrorCodes
import app.hardware.status.FaultChildHolder
import app.hardware.status.FaultGroupHolder
import app.hardware.status.FaultGroupItem
import app.hardware.status.FaultStatusBuilder
import app.hardware.status.InfoRow
import app.hardware.status.InfoRowAdapter
import app.wifi.format.CurrencyFormatter
import uav.control.UavManager
import app.uav.operation.UavFlightInfo
import app.uav.operation.UavState
import app.ui.adapter.DividerDecoration
import app.ui.base.viewModelOf

class UavWorkStatusVu : BaseVmVu<FaultStatusBuilder, Any>() {

    override val layoutId: Int = R.layout.vu_uav_work_status
    val viewModel: FaultStatusBuilder by viewModelOf()
    private lateinit var uavBaseInfoAdapter: InfoRowAdapter
    private lateinit var hardwareInfoAdapter: TypedItemAdapter
    /**
     * Row slots used by the updates are 0 firmware version, 1 state name, 2 main battery, 3 backup
     * battery and 4 formatted time, so the placeholder list must hold at least five rows.
     */
    private var baseInfoItems: ArrayList<InfoRow> = ArrayList<InfoRow>()
    private val hardwareItems: MutableList<FaultGroupItem> = ArrayList()

    override fun bindView() {
        containerView!!.findViewById<RecyclerView>(R.id.rvUavInfo).also { recyclerView ->
            recyclerView.layoutManager =
                GridLayoutManager(
                    recyclerView.context,
                    if (CurrencyFormatter.isChinese()) 2 else 1
                )
            recyclerView.addItemDecoration(
                DividerDecoration(recyclerView.context).size(1).color(
                    ContextCompat.getColor(
                        recyclerView.context,
                        R.color.ui_divider_color
                    )
                )
            )
            // Both adapters are created here, before the observers below are registered, because
            // the update methods call them and the lateinit fields would throw if unset.
            baseInfoItems = viewModel.buildPlaceholderRows()
            uavBaseInfoAdapter = InfoRowAdapter(
                recyclerView,
                baseInfoItems,
                R.layout.item_uav_status
            )
            recyclerView.adapter = uavBaseInfoAdapter
        }

        // Group items use holder type 1, everything else type 2
        hardwareInfoAdapter = object : TypedItemAdapter(hardwareItems) {
            override fun createHolder(type: Any): TypedItemHolder<Any> {
                return if ((type as Int) == 1) {
                    FaultGroupHolder()
                } else {
                    // The host context must be a FragmentActivity for this cast, since the child
                    // holder needs its supportFragmentManager.
                    FaultChildHolder((this@UavWorkStatusVu.context as FragmentActivity).supportFragmentManager)
                }
            }

            override fun getItemKind(t: Any): Any {
                return if (t is FaultGroupItem) 1 else 2
            }
        }

        containerView!!.findViewById<RecyclerView>(R.id.rvHardware).also { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = hardwareInfoAdapter
        }

        // Without a current UAV, no observer is registered and the rows keep their placeholder
        // values. The check runs once, when the view is bound.
        UavManager.currentUav?.let { uavController ->
            uavController.operationStatusHandler.state.observeState()
                .observe(context as ComponentActivity, Observer {
                    updateUavState(it)
                })

            uavController.flightInfoHandler.observe()
                .observe(context as ComponentActivity, Observer {
                    updateFlightInfo(it)
                })

            uavController.faultCodeHandler.observe()
                .observe(context as ComponentActivity, Observer {
                    // Raw fault data is parsed into UavErrorCode entries before the fault list is
                    // rebuilt.
                    updateFaultCodes(it.parseErrorCodes())
                })

            uavController.firmwareInfo.subscribeSystemFiremwareInfo()
                .observe(context as ComponentActivity, Observer {
                    updateFirmwareVersion(it.getFirmwarePackageVersionStr())
                })
        }
    }

    private fun updateUavState(uavState: UavState?) {
        uavState?.also {
            // Only a non-null state changes slot 1; null emissions leave the previous value shown.
            baseInfoItems[1].value = it.getStateName()
            uavBaseInfoAdapter.notifyDataSetChanged()
        }
    }

    private fun updateFlightInfo(flightInfo: UavFlightInfo?) {
        flightInfo?.also {

            // Voltages arrive in tenths of a volt and are divided as floats, so 252 becomes
            // "25.2V" and 250 becomes "25.0V".
            baseInfoItems[2].value =
                ((it.mainBatteryVoltage / 10.toFloat()).toString() + "V")
            baseInfoItems[3].value =
                ((it.backupBatteryVoltage / 10.toFloat()).toString() + "V")
            baseInfoItems[4].value = formatTime(it.timestamp)
            uavBaseInfoAdapter.notifyDataSetChanged()
        }
    }

    private fun updateFirmwareVersion(string: String) {
        baseInfoItems[0].value = string

        uavBaseInfoAdapter.notifyDataSetChanged()
    }

    // timestamp counts tenths of a second; result is mm:ss, prefixed with hh: once an hour has passed
    fun formatTime(timestamp: Int): String {
        // Worked example: 37234 tenths gives 3723400 ms, 3723 s and 62 minutes, so hourCarry is 1,
        // minute 2 and second1 3. That yields "02:03" and then "01:02:03". The multiplication
        // overflows Int once timestamp exceeds 21474836.
        val ms = timestamp * 100

        val second = ms / 1000
        val minuteCarry = second / 60
        val hourCarry = minuteCarry / 60
        val minute = minuteCarry % 60
        val second1 = second % 60

        var processed: String
        // Minutes and seconds are each zero-padded to two digits, so 5 minutes 7 seconds gives
        // "05:07".
        if (minute >= 10) {
            processed = if (second1 >= 10) {
                "$minute:$second1"
            } else {
                "$minute:0${second1}"
            }

        } else {
            if (second1 >= 10) {
                processed = "0$minute:$second1"
            } else {
                processed = "0$minute:0${second1}"
            }
        }
        // Hours are added only when non-zero and are padded below 10 but not capped above, so 125
        // hours gives "125:" ahead of mm:ss.
        if (hourCarry >= 10) {
            processed = "${hourCarry}:${processed}"
        } else if (hourCarry > 0) {
            processed = "0$hourCarry:${processed}"

        }
        return processed
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateFaultCodes(faultCode: ArrayList<UavErrorCode>) {
        // The whole list is replaced on each emission, so an empty code list leaves the hardware
        // list empty.
        hardwareItems.clear()
        hardwareItems.addAll(viewModel.buildStatusGroups(faultCode))
        hardwareInfoAdapter.notifyDataSetChanged()
    }

}
