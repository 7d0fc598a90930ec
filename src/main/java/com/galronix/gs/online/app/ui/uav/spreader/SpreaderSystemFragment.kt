/*
 * Screen for choosing one of five spreader speed levels, showing whether each level has a saved
 * calibration, listing calibration history, and starting calibration in online or offline mode.
 * onViewCreated runs initViews to build the level grid before initListener wires clicks, the
 * device status collector and the history list, then calls refreshData. onStart calls refreshData
 * again. When SpreaderHistory returns entries, refreshData rebuilds both adapters, keeps the
 * selected level and reattaches the click handler. The online flag follows the current device's
 * status flow and is read when the calibration button is pressed.
 */
package com.galronix.gs.online.app.ui.uav.spreader

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.main.fragment_spreader_system.*
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber
import app.ui.uav.spreader.calibration.SpeedLevelAdapter
import app.ui.uav.spreader.calibration.SpreaderHistory
import app.ui.uav.spreader.calibration.StepAdapter
import app.global.toastResource
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.base.BaseFragment
import view.util.setOnNoDoubleClickListener
import uav.control.UavManager
import app.ble.device.DeviceRegistry

@SuppressLint("SetTextI18n")
class SpreaderSystemFragment : BaseFragment() {

    /**
     * Set in initViews before initListener or refreshData read it; refreshData may replace it.
     */
    private lateinit var mLevelAdapter: StepAdapter

    private lateinit var mLevelHistoryAdapter: SpeedLevelAdapter

    /**
     * A grid position maps to a level through this list; for example, position 2 is level 3.
     */
    private val mItemList = arrayListOf(1, 2, 3, 4, 5)


    /**
     * Shared by the history adapter and updateGearStatus; it is replaced only when a load returns
     * entries, so an empty load keeps the earlier entries.
     */
    private val historyList: ArrayList<SpreaderSpeedLevel> = ArrayList()

    /**
     * Stays true until the first status emission arrives.
     */
    private var online = true//是否在线 在线标定时true，离线标定时false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_spreader_system, container, false)
        ModePreferences.getInstance().applyTo(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initListener()
    }

    override fun onStart() {
        super.onStart()
        Timber.e("onStart")
        refreshData()
    }

    private fun refreshData() {
        val history = SpreaderHistory.loadHistory()
        if (history.isNotEmpty()) {
            historyList.clear()
            historyList.addAll(history)

            mLevelHistoryAdapter = SpeedLevelAdapter(
                rvHistory, historyList, R.layout.spreader_level_history_item
            )
            rvHistory.adapter = mLevelHistoryAdapter

            //根据历史更新档位状态
            val selectPosition = mLevelAdapter.getSelectedPosition()

            mLevelAdapter = StepAdapter(rvGear, mItemList, R.layout.spreader_level_item)
            mLevelAdapter.setSelectedPosition(selectPosition)

            updateGearStatus(mLevelAdapter.getSelectedPosition())
            rvGear.adapter = mLevelAdapter
            val adapter = mLevelAdapter
            // The new adapter has no listener, so the same handler as in initListener is attached
            // here.
            adapter.setOnItemClickListener(object :
                BaseRecyclerAdapter.ItemClickListener<Int> {
                override fun onItemClick(view: View, bean: Int, position: Int) {
                    adapter.setSelectedPosition(position)
                    updateGearStatus(position)
                    adapter.notifyDataSetChanged()
                }
            })
        }
        // Uses historyList rather than the fresh load, so the panel stays visible after an empty
        // load if earlier entries remain.
        llHistory.visibility =
            if (historyList.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

    }

    /**
     * A level counts as calibrated if any history entry has its speedLevel; for example, position
     * 0 checks for speedLevel 1.
     */
    private fun updateGearStatus(currentPosition: Int) {
        var isCalibrated = false
        historyList.forEach {
            if (it.speedLevel == mItemList[currentPosition]) {
                isCalibrated = true
            }
        }

        tvSpeedLevel.text =
            getString(R.string.gear) + mItemList[currentPosition]
        if (isCalibrated) {
            tvGearStatus.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.theme_green
                )
            )
            tvGearStatus.text =
                "(" + getString(R.string.calibrated) + ")"
        } else {
            tvGearStatus
                .setTextColor(Color.RED)
            tvGearStatus.text =
                "(" + getString(R.string.not_calibrated) + ")"
        }
    }

    private fun initListener() {
        launch {
            // The current device is read once, when this coroutine starts.
            DeviceRegistry.currentDevice.get()?.let {
                launch {
                    it.statusFlow.collect {
                        // A nonzero serviceStatus decides by its lowest bit, so 3 means online and
                        // 2 means offline. Zero falls back to UavManager's current UAV, or false
                        // when there is none.
                        online = if (it.serviceStatus != 0L) {
                            it.serviceStatus and 1L != 0L
                        } else {
                            UavManager.currentUav?.isOnline() ?: false
                        }
                    }
                }
            }
        }

        btnCalibration.setOnNoDoubleClickListener {
            toastResource(if (online) R.string.spreader_calibration_online_mode else R.string.spreader_calibration_offline_mode)
            // Passes the selected level number, not its grid position.
            SpreaderCalibrationActivity.launch(
                requireActivity(),
                mItemList[mLevelAdapter.getSelectedPosition()],
                online, 1
            )
        }

        // This handler covers the adapter from initViews; refreshData attaches its own to any
        // replacement.
        val adapter = mLevelAdapter
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<Int> {
            override fun onItemClick(view: View, bean: Int, position: Int) {
                adapter.setSelectedPosition(position)
                updateGearStatus(position)
                adapter.notifyDataSetChanged()
            }
        })

        rvHistory.layoutManager = LinearLayoutManager(rvHistory.context)
        rvHistory.hasFixedSize()
        rvHistory.addItemDecoration(
            DividerItemDecoration(
                rvHistory.context,
                DividerItemDecoration.VERTICAL
            )
        )
        // Bound to the shared list before any load, so it starts empty until refreshData fills it.
        mLevelHistoryAdapter = SpeedLevelAdapter(
            rvHistory, historyList, R.layout.spreader_level_history_item
        )
        rvHistory.adapter = mLevelHistoryAdapter

        refreshData()
        // Needed when refreshData found no history, since then it never updates the labels.
        updateGearStatus(mLevelAdapter.getSelectedPosition())

    }

    private fun initViews() {
        // Five columns put all five levels in one row.
        rvGear.layoutManager = GridLayoutManager(rvGear.context, 5)
        rvGear.hasFixedSize()
        mLevelAdapter = StepAdapter(rvGear, mItemList, R.layout.spreader_level_item)
        // The default selection is position 2, which is level 3.
        mLevelAdapter.setSelectedPosition(2)
        rvGear.adapter = mLevelAdapter
    }


}
