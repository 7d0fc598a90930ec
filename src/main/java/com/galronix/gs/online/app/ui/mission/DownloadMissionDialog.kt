/*
 * Shows a readiness grid for five sensors next to a progress bar and message driven by
 * DownloadMissionStep values. initViews fills mStatusList with five rows and gives it to a
 * two-column grid adapter. initListener observes the UavController's operation status and sensor
 * status. Each emission rewrites fields of the rows by fixed index and then refreshes the adapter.
 * Separately, callers pass each step to updateProgress to move the bar, set the message and update
 * the percentage label.
 */
package com.galronix.gs.online.app.ui.mission

import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galronix.gs.online.app.R

import app.global.toastResource
import app.ui.base.BaseDialog
import uav.control.UavController
import app.uav.operation.FlightReadiness
import app.uav.operation.OpsStatus

import timber.log.Timber
class DownloadMissionDialog(var uav: UavController) : BaseDialog(false, false) {

    /**
     * Row order is set by getStatusList, and both update methods address rows by position: 0 gps,
     * 1 vision, 2 power, 3 spray, 4 fc.
     */
    var mStatusList = ArrayList<DownloadMissionStatus>()
    lateinit var mAdapter: DownloadMissionStatusAdapter

    override fun getContentViewId(): Int {
        return R.layout.dialog_downlaod_mission
    }

    override fun initViews() {
        dialog?.setCancelable(true)
        // Every row starts ready, so the grid shows all green until the first status emission
        // arrives.
        mStatusList.addAll(getStatusList())
        val rv = view!!.findViewById<RecyclerView>(R.id.rvSensorStatus)
        rv.layoutManager = GridLayoutManager(requireContext(), 2)
        // The update methods edit items of mStatusList in place and then call
        // notifyDataSetChanged, so they only take effect if the adapter reads the same items
        // passed here.
        mAdapter = DownloadMissionStatusAdapter(
            rv,
            mStatusList,
            R.layout.dialog_download_mission_status_item
        )
        rv.adapter = mAdapter
    }

    /**
     * Both observers index into mStatusList and call mAdapter, so this must run after initViews.
     * Observing with viewLifecycleOwner stops the callbacks once the dialog's view is destroyed.
     */
    override fun initListener() {
        uav.operationStatusHandler.opsStatus.subscribeOperationStatus().observe(viewLifecycleOwner, {
            updateBatteryStatus(it)
        })
        uav.operationStatusHandler.flightReadiness.subscribeSensorStatus().observe(viewLifecycleOwner, {
            udpateSensorStatus(it)
        })
    }

    private fun getStatusList(): ArrayList<DownloadMissionStatus> {
        val list = ArrayList<DownloadMissionStatus>()
        list.add(
            DownloadMissionStatus(
                isReady = true,
                sensorNameResId = R.string.gps,
                faultReasonResId = R.string.gps_poor
            )
        )
        list.add(
            DownloadMissionStatus(
                isReady = true,
                sensorNameResId = R.string.vision,
                faultReasonResId = R.string.not_ready
            )
        )
        list.add(
            DownloadMissionStatus(
                isReady = true,
                sensorNameResId = R.string.power,
                faultReasonResId = R.string.main_battery_low_power
            )
        )
        list.add(
            DownloadMissionStatus(
                isReady = true,
                sensorNameResId = R.string.spray,
                faultReasonResId = R.string.not_ready
            )
        )
        list.add(
            DownloadMissionStatus(
                isReady = true,
                sensorNameResId = R.string.fc,
                faultReasonResId = R.string.not_ready
            )
        )
        return list
    }

    private fun updateBatteryStatus(status: OpsStatus) {
        // The power row is ready only when neither bit 8 nor bit 16 is set; bit 8 selects the
        // main-battery message and bit 16 the backup one.
        mStatusList[2].isReady = !status.hasBit8() && !status.hasBit16()
        // Bit 8 alone keeps only the main reason and bit 16 alone only the backup reason. The else
        // branch covers both bits and also neither bit: both ids are set, but with neither bit the
        // row is ready, so the adapter hides the text.
        when {
            status.hasBit8() && !status.hasBit16() -> {
                mStatusList[2].faultReasonResId = R.string.main_battery_low_power
                mStatusList[2].faultReasonResId2 = 0
            }
            !status.hasBit8() && status.hasBit16() -> {
                mStatusList[2].faultReasonResId = 0
                mStatusList[2].faultReasonResId2 = R.string.backup_battery_low_power
            }
            else -> {
                mStatusList[2].faultReasonResId =
                    R.string.main_battery_low_power
                mStatusList[2].faultReasonResId2 =
                    R.string.backup_battery_low_power
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun udpateSensorStatus(status: FlightReadiness) {
        // Each set flag marks its row not ready: bit 1 gps, bit 2 vision, bit 16 spray, bit 32 fc.
        // Fault reasons for these rows keep their initial ids.
        mStatusList[0].isReady = !status.hasBit1()
        mStatusList[1].isReady = !status.hasBit2()
        mStatusList[3].isReady = !status.hasBit16()
        mStatusList[4].isReady = !status.hasBit32()
        mAdapter.notifyDataSetChanged()
    }

    fun updateProgress(step: DownloadMissionStep) {
        try {
            // The step size is 100 divided by the number of enum values, using integer division.
            // With seven steps it is 14, which gives 14, 28, 42, 56 and 70 for the first five
            // steps and 100 for the last two. Adding a step changes every value.
            val length = DownloadMissionStep.values().size
            var progress = 100 / length
            // If the dialog has no view yet, the bar, message and percentage are all left
            // unchanged.
            view?.findViewById<ProgressBar>(R.id.progress)?.apply {
                when (step) {
                    DownloadMissionStep.CHECK_FIELD_NOCHANGED -> {
                        view?.findViewById<TextView>(R.id.tvMessage)?.setText(R.string.check_field_is_changed)
                        progress *= 1
                    }
                    DownloadMissionStep.CHECK_VERSION_MATCH -> {
                        view?.findViewById<TextView>(R.id.tvMessage)?.setText(R.string.check_version_is_match)
                        progress *= 2
                    }
                    DownloadMissionStep.CHECK_ZONE_SAFE -> {
                        view?.findViewById<TextView>(R.id.tvMessage)?.setText(R.string.check_work_area_is_safe)
                        progress *= 3
                    }
                    DownloadMissionStep.CHECK_BALANCE -> {
                        view?.findViewById<TextView>(R.id.tvMessage)?.setText(R.string.check_balance)
                        progress *= 4
                    }
                    DownloadMissionStep.DOWNLOAD_MISSION_DATA -> {
                        view?.findViewById<TextView>(R.id.tvMessage)?.setText(R.string.send_task_data)
                        progress *= 5
                    }
                    DownloadMissionStep.CHECK_MISSION_VALIDITY -> {
                        view?.findViewById<TextView>(R.id.tvMessage)?.setText(R.string.check_task_effectiveness)
                        progress = 100
                    }
                    DownloadMissionStep.CHECK_MISSION_EFFECTIVENESS -> {
                        // Only this step also shows a toast alongside the message text.
                        toastResource(R.string.tts_os_valid_mission)
                        view?.findViewById<TextView>(R.id.tvMessage)?.setText(R.string.tts_os_valid_mission)
                        progress = 100
                    }
                }
                setProgress(progress)
            }
            view?.findViewById<TextView>(R.id.tvProgress)?.apply {
                // Reads the bar back after setProgress, so the label shows what the bar actually
                // holds, for example "42%" at CHECK_ZONE_SAFE.
                text = "${view?.findViewById<ProgressBar>(R.id.progress)?.progress}%"
            }
        } catch (e: Exception) {
            // A thrown Exception is only logged at debug level and is not passed on to the caller.
            Timber.d(e, "updateProgress")
        }
    }
}
