/*
 * Runs one log transfer inside a dialog and shows its progress on screen: an app log goes through
 * gsModel, while UAV, vision and unicom logs go through uavModel when the arguments choose MQTT,
 * or through bleDownloadViewModel otherwise. newInstance packs the arguments, and initViews reads
 * them, builds the shared UploadActionHolder and starts the chosen transfer. Every message the
 * view models emit is sorted by runtime type in handleAllMsg, handleProgressMsg or handleMsg.
 * Those handlers write contextState.state and uploadState, and updateBaseUI then redraws titles,
 * texts and visibilities from the holder's actionHandler. The two buttons move the holder between
 * the live stage and the CANCEL or CHANGE_LOCAL prompts, and onDismiss calls checkNet before
 * stopping both timers.
 */
package com.galronix.gs.online.app.ui.log

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.xlog.dpToPx
import app.common.util.AppUtils
import app.common.util.ToastUtils2
import app.common.util.hasInternetAccess
import com.galronix.gs.online.app.R
import app.routeplan.fielddata.checkWaiting
import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.Gson
import app.upload.action.StorageTarget
import app.upload.action.UploadActionHolder
import app.upload.action.UploadStage
import app.ble.device.Device
import app.ble.device.DeviceRegistry
import com.galronix.gs.online.app.ui.uav.BleDownLoadFinishListener
import com.galronix.gs.online.app.ui.uav.UavDataDownloadByBleViewModel
import com.jcraft.jsch.ChannelSftp
import app.ui.base.BaseDialog
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber
import uav.control.ProgressMsg
import uav.control.UavController
import uav.control.UavManager
import view.util.setOnNoDoubleClickListener

class UploadLogDialog : BaseDialog() {

    private val gsModel: GsLogUploadViewModel by viewModels()
    private val uavModel: UavLogUploadViewModel by viewModels()
    /**
     * Internal rather than private, so code outside this class in the same module can reach the
     * BLE view model.
     */
    internal val bleDownloadViewModel: UavDataDownloadByBleViewModel by viewModels()
    /**
     * Gate for progress redraws: an in-flight FileTransferProgress reaches the UI only when
     * accept() returns true, while a 100% update that finishes the transfer bypasses it.
     */
    private val timeIntervalUtil = TimeIntervalUtil(1000)
    /**
     * Placeholder values: initViews overwrites action, logType, downloadWay and both time strings
     * from the arguments before any transfer starts.
     */
    private var action: StorageTarget = StorageTarget.UPLOAD_LOG
    private var logType: LogEnum = LogEnum.UAV_LOG
    private var startTime: String? = "20211001 00:00:00"
    private var endTime: String? = "20211001 00:00:00"
    private var downloadWay: DownLoadWay = DownLoadWay.DOWNLOAD_BY_MQTT
    /**
     * Epoch millis parsed from startTime and endTime in initViews and passed to the download
     * calls; checkNet parses the strings again instead of reusing these.
     */
    private var start: Long = 0
    private var end: Long = 0
    /**
     * File type code sent to the view models: 2 for VISION_LOG, 3 for UNICOM_LOG and 1 for any
     * other log type; checkNet derives the same code again.
     */
    private var dataFileType: Int = 0
    /**
     * Shared state for the whole dialog. state is what the UI shows, uploadState remembers the
     * real transfer stage so the cancel and change-local prompts can fall back to it, and action
     * records the storage target. It is set in initViews, so the button handlers rely on initViews
     * having run.
     */
    internal lateinit var contextState: UploadActionHolder
    /**
     * Kept so onDestroyView can detach uavLogObserver from the exact LiveData it was added to.
     */
    private var uavLogDownload: LiveData<Any>? = null
    /**
     * A single stored instance, because removeObserver matches the observer by identity.
     */
    private val uavLogObserver = Observer<Any> { handleAllMsg(it) }

    override fun getContentViewId(): Int {
        return R.layout.dialog_upload_log
    }

    override fun onStart() {
        super.onStart()
        val params = dialog?.window?.attributes
        // Sizes the window on every start: full screen width less a 60dp margin, and a fixed
        // height of 350dp; the attributes must be written back to the window to take effect.
        params?.width = ScreenUtils.getScreenWidth() - 60.dpToPx()
        params?.height = 350.dpToPx()
        dialog?.window?.attributes = params
    }

    override fun initListener() {

        val btnCancel = view?.findViewById<Button>(R.id.btnCancel)
        // Cancel: app logs close at once. For other logs, during a live stage it either closes the
        // dialog, when a terminating message has already arrived, or switches to the CANCEL
        // prompt. From the CANCEL or CHANGE_LOCAL prompt it returns to the stored uploadState.
        // UPLOAD_FINISH, UPLOAD_FAIL and any other stage ignore the press.
        btnCancel?.setOnNoDoubleClickListener {
            when (logType) {
                LogEnum.APP_LOG -> {
                    dismissAllowingStateLoss()
                }
                else -> {
                    when (contextState.state) {
                        UploadStage.DATA_PREPARE,
                        UploadStage.CREATE_WIFI,
                        UploadStage.CONNECT_WIFI,
                        UploadStage.DOWNLOAD,
                        UploadStage.DOWNLOAD_FINISH,
                        UploadStage.UPLOAD -> {
                            if (isTerminate) {
                                dismissAllowingStateLoss()
                            } else {
                                if (isTerminate.not()) {
                                    contextState.state = UploadStage.CANCEL
                                    updateBaseUI()
                                }
                            }
                        }
                        UploadStage.CANCEL,
                        UploadStage.CHANGE_LOCAL -> {
                            // Restoring uploadState resumes whatever stage the transfer reached
                            // while the prompt was open. An UploadStage message that arrives in
                            // the meantime also replaces the prompt, because handleAllMsg writes
                            // state as well.
                            contextState.state = contextState.uploadState
                            updateBaseUI()
                        }
                        else -> {
                        }
                    }
                }
            }
        }

        val btnConfirm = view?.findViewById<Button>(R.id.btnConfirm)
        // Confirm: in a live stage (DOWNLOAD_FINISH excluded) it opens the CHANGE_LOCAL prompt,
        // and in DOWNLOAD_FINISH, UPLOAD_FAIL, UPLOAD_FINISH or CANCEL it closes the dialog. So
        // from the CANCEL prompt, confirm closes the dialog and cancel goes back.
        btnConfirm?.setOnNoDoubleClickListener {
            when (contextState.state) {
                UploadStage.DATA_PREPARE,
                UploadStage.CREATE_WIFI,
                UploadStage.CONNECT_WIFI,
                UploadStage.DOWNLOAD,
                UploadStage.UPLOAD -> {
                    contextState.state = UploadStage.CHANGE_LOCAL
                    updateBaseUI()
                }
                UploadStage.DOWNLOAD_FINISH,
                UploadStage.UPLOAD_FAIL,
                UploadStage.UPLOAD_FINISH,
                UploadStage.CANCEL -> {
                    dismissAllowingStateLoss()
                }
                UploadStage.CHANGE_LOCAL -> {
                    // Only UAV and vision logs retarget the view model that owns the transfer; for
                    // a unicom log only the holder's action changes below.
                    if (logType == LogEnum.UAV_LOG || logType == LogEnum.VISION_LOG) {
                        if (downloadWay == DownLoadWay.DOWNLOAD_BY_MQTT) {
                            uavModel.changeAction(StorageTarget.TEMPORARY_LOCAL)
                        } else {
                            bleDownloadViewModel.changeAction(StorageTarget.TEMPORARY_LOCAL)

                        }
                    }
                    // Confirming switches the target to TEMPORARY_LOCAL and restores the live
                    // stage. A later live stage still lets confirm reopen the prompt.
                    contextState.action = StorageTarget.TEMPORARY_LOCAL
                    contextState.state = contextState.uploadState
                    updateBaseUI()
                }
                else -> {
                }
            }
        }

    }

    override fun initViews() {
        // When the fragment is not added, no arguments are read, contextState stays unset, and no
        // transfer or timer starts.
        if (!isAdded) {
            return
        }
        action = requireArguments().getSerializable("action") as StorageTarget
        logType = requireArguments().getSerializable("logType") as LogEnum
        downloadWay = requireArguments().getSerializable("downloadWay") as DownLoadWay
        startTime = requireArguments().getString("startTime")
        endTime = requireArguments().getString("endTime")
        // App log bounds are whole days and other logs carry a time. With "yyyyMMdd", "20211001"
        // parses to local midnight of that day; the other pattern needs the full "20211001
        // 00:00:00" form, or parse throws.
        val sdf = when (logType) {
            LogEnum.APP_LOG -> SimpleDateFormat("yyyyMMdd")
            else -> SimpleDateFormat("yyyyMMdd HH:mm:ss")
        }
        start = sdf.parse(startTime).time
        end = sdf.parse(endTime).time
        dataFileType = when (logType) {
            LogEnum.VISION_LOG -> 2
            LogEnum.UNICOM_LOG -> 3
            else -> 1
        }

        // App logs start directly at UPLOAD and every other type begins at CREATE_WIFI; later
        // stages arrive as UploadStage messages through handleAllMsg.
        contextState = when (logType) {
            LogEnum.APP_LOG -> UploadActionHolder(action, logType, UploadStage.UPLOAD)
            else -> UploadActionHolder(action, logType, UploadStage.CREATE_WIFI)
        }

        // The first redraw and the waiting timer come before the transfer starts, so the initial
        // stage is on screen before any observed LiveData can deliver a value.
        updateBaseUI()
        initWaitingTimer()
        when (logType) {
            LogEnum.APP_LOG -> {
                downloadGsLog()
            }
            LogEnum.UAV_LOG, LogEnum.VISION_LOG, LogEnum.UNICOM_LOG -> {
                // The MQTT and BLE paths differ in the view model and in where the current device
                // comes from; both feed handleAllMsg and handleProgressMsg.
                if (downloadWay == DownLoadWay.DOWNLOAD_BY_MQTT)
                    downloadUavLog()
                else
                    downloadByBle()
            }
        }
    }

    private fun downloadByBle() {
        // With no current BLE device the method returns silently, which leaves the dialog at
        // CREATE_WIFI with no transfer running.
        if (DeviceRegistry.currentDevice.get() == null) {
            return
        }
        // When its onFinish runs, the listener observes the second-phase LiveData from
        // handleDownFinish. The observe call is launched on Dispatchers.Main because
        // LiveData.observe must run on the main thread.
        bleDownloadViewModel.setDownLoadFinishListener(
            object : BleDownLoadFinishListener {
                override fun onFinish(
                    uav: Device,
                    ftp: ChannelSftp,
                    dataFileType: Int,
                    startTime: Long,
                    endTime: Long
                ) {
                    Timber.i("setDownLoadFinishListener::onFinish")
                    bleDownloadViewModel.viewModelScope.launch(Dispatchers.Main) {
                        bleDownloadViewModel.handleDownFinish(uav, ftp, dataFileType, startTime, endTime)
                            .observe(viewLifecycleOwner) {
                                handleAllMsg(it)
                            }
                    }
                }

            }
        )

        bleDownloadViewModel.listenProgress().observe(viewLifecycleOwner) {
            handleProgressMsg(it)
        }
        // The result stream is bound to viewLifecycleOwner, unlike the MQTT path, so it stops
        // delivering once the view is destroyed.
        bleDownloadViewModel.downloadUavLog(DeviceRegistry.currentDevice.get()!!, start, end, dataFileType, action)
                .observe(viewLifecycleOwner) {
                    handleAllMsg(it)
                }

    }

    private fun downloadGsLog() {
        // Both time strings must be present; otherwise nothing starts and the dialog stays at
        // UPLOAD with no progress.
        if (startTime != null && endTime != null) {
            // The only visible effect of this stream is a ProgressMsg shown as speed text; other
            // values are ignored.
            gsModel.uploadGsLog(startTime!!, endTime!!).observe(viewLifecycleOwner) {
                if (it is ProgressMsg) {
                    updateSpeedTxt(it)
                }
            }

            // Progress below 100 redraws only when the throttle lets it through, while exactly 100
            // always switches to UPLOAD_FINISH and fills the finish panel. A false Boolean shows
            // the failure text through updateSpeedTxt alone, so it neither hides confirm nor sets
            // isTerminate.
            gsModel.listenProgress().observe(viewLifecycleOwner) {
                when (it) {
                    is FileTransferProgress -> {
                        Timber.e("gs listen progress:" + Gson().toJson(it))
                        if (it.progress != 100) {
                            if (timeIntervalUtil.accept()) {
                                val thread = Thread.currentThread()
                                Timber.e("gs update ui " + thread.name)
                                updateProgressUI(it)
                            }
                        } else {
                            contextState.state = UploadStage.UPLOAD_FINISH
                            updateBaseUI()
                            updateFinishUI(it)
                        }
                    }
                    is Boolean -> {
                        Timber.e("result:" + it)
                        if (!it) {
                            updateSpeedTxt(ProgressMsg(getString(R.string.log_upload_faild), true))
                        }
                    }
                }
            }
        }

    }

    private fun downloadUavLog() {
        // Uses the same two-phase flow as BLE: when onFinish runs, the listener observes
        // handleDownFinish on the main thread and passes its messages to handleAllMsg.
        // UavManager.currentUav must be set when this method is called, because the !! below
        // throws otherwise.
        uavModel.setDownLoadFinishListener(object : DownLoadFinishListener {
            override fun onFinish(
                    uav: UavController,
                    ftp: ChannelSftp,
                    dataFileType: Int,
                    startTime: Long,
                    endTime: Long
            ) {
                Timber.i("setDownLoadFinishListener::onFinish")
                uavModel.viewModelScope.launch(Dispatchers.Main) {
                    uavModel.handleDownFinish(uav, ftp, dataFileType, startTime, endTime).observe(viewLifecycleOwner) {
                        handleAllMsg(it)
                    }
                }

            }

        })

        // Observed until onDestroyView removes it, so the download goes on while the screen is
        // stopped and late messages no longer reach a detached dialog.
        uavLogDownload = uavModel.downloadUavLog(UavManager.currentUav!!, start, end, dataFileType, action)
            .apply { observeForever(uavLogObserver) }

        // Progress stays tied to the view lifecycle, unlike the result stream above.
        uavModel.listenProgress().observe(viewLifecycleOwner) {
            handleProgressMsg(it)
        }
    }

    /**
     * Dispatches by runtime type. An UploadStage writes both uploadState and state, so it also
     * replaces an open CANCEL or CHANGE_LOCAL prompt. The two server message types start a polling
     * timer instead of uploading at once.
     */
    internal fun handleAllMsg(msg: Any) {

        if (msg is ProgressMsg) {
            handleMsg(msg)
        } else if (msg is UploadStage) {
            contextState.uploadState = msg
            contextState.state = msg
            updateBaseUI()
        } else if (msg is FileTransferProgress) {
            updateProgressUI(msg)
        } else if (msg is LogUpToServerMsg) {
            Timber.e("LogUpToServerMsg:start")
            // Polls every 5 s for up to 90 s, which gives about 18 checks, the first one at start.
            // The first tick that finds internet access while the dialog is visible starts
            // handleToServer once and cancels the timer. With an empty file list it returns before
            // cancelling, so the timer simply runs out. If no check succeeds, onFinish does
            // nothing and no message is shown.
            mCheckNetCountDownTimer = object : CountDownTimer(90 * 1000L, 5 * 1000.toLong()) {

                override fun onTick(millisUntilFinished: Long) {
                    Timber.e("mCountDownTimer::millisUntilFinished=" + millisUntilFinished)
                    val isOnline = hasInternetAccess(mContext!!)

                    Timber.e("mCountDownTimer::isOnline=" + isOnline + " it.uploadFiles=" + msg.uploadFiles.size)
                    if (isOnline && view != null && isVisible) {
                        if (msg.uploadFiles.isEmpty()) return
                        // Mirrors the UploadStage, ProgressMsg and FileTransferProgress branches
                        // of handleAllMsg but ignores any further server message types.
                        uavModel.handleToServer(msg.uav, msg.dataFileType, msg.startTime, msg.endTime, msg.uploadFiles).observe(viewLifecycleOwner) {
                            if (it is ProgressMsg) {
                                handleMsg(it)
                            } else if (it is UploadStage) {
                                contextState.uploadState = it
                                contextState.state = it
                                updateBaseUI()
                            } else if (it is FileTransferProgress) {
                                updateProgressUI(it)
                            }
                        }
                        mCheckNetCountDownTimer?.cancel()
                    }
                }

                override fun onFinish() {}
            }
            mCheckNetCountDownTimer?.start()
        } else if (msg is BleLogUpToServerMsg) {
            Timber.e("LogUpToServerMsg:start")
            // Same polling as the MQTT branch, except that this handleToServer takes no time
            // range.
            mCheckNetCountDownTimer = object : CountDownTimer(90 * 1000L, 5 * 1000.toLong()) {

                override fun onTick(millisUntilFinished: Long) {
                    Timber.e("mCountDownTimer::millisUntilFinished=" + millisUntilFinished)
                    val isOnline = hasInternetAccess(mContext!!)

                    Timber.e("mCountDownTimer::isOnline=" + isOnline + " it.uploadFiles=" + msg.uploadFiles.size)
                    if (isOnline && view != null && isVisible) {
                        if (msg.uploadFiles.isEmpty()) return
                        bleDownloadViewModel.handleToServer(msg.uav, msg.dataFileType, msg.uploadFiles).observe(viewLifecycleOwner) {
                            if (it is ProgressMsg) {
                                handleMsg(it)
                            } else if (it is UploadStage) {
                                contextState.uploadState = it
                                contextState.state = it
                                updateBaseUI()
                            } else if (it is FileTransferProgress) {
                                updateProgressUI(it)
                            }
                        }
                        mCheckNetCountDownTimer?.cancel()
                    }
                }

                override fun onFinish() {}
            }
            mCheckNetCountDownTimer?.start()
        }
    }

    /**
     * Confirm is hidden before the text turns red, and setting isTerminate makes the cancel button
     * close the dialog instead of prompting. An upload failure moves both stage fields to
     * UPLOAD_FAIL, where confirm closes the dialog.
     */
    internal fun handleMsg(progressMsg: ProgressMsg) {
        Timber.i("handleMsg::progressMsg.msg=" + progressMsg.msg + ",action=" + contextState.action)
        // The toast depends on the message text containing the localized not-found string, so it
        // matches only messages that include that resource text in the current language.
        if (progressMsg.msg.contains(getString(R.string.uav_log_does_not_exist))) {
            ToastUtils2.showToast(requireContext(), getString(R.string.reconnect_wifi), Toast.LENGTH_LONG)
        }
        if (progressMsg.isTerminate) {
            val button: Button? = view?.findViewById(R.id.btnConfirm)
            button?.visibility = View.GONE
        }
        updateSpeedTxt(progressMsg)
        if (progressMsg.isTerminate) {
            isTerminate = true
        }
        if (progressMsg.isUploadFail) {
            contextState.uploadState = UploadStage.UPLOAD_FAIL
            contextState.state = UploadStage.UPLOAD_FAIL
            updateBaseUI()
        }
    }

    /**
     * The waiting ticker from initWaitingTimer and the polling timer from handleAllMsg; onDismiss
     * cancels and clears both.
     */
    private var mCountDownTimer: CountDownTimer? = null
    private var mCheckNetCountDownTimer: CountDownTimer? = null

    /**
     * Handles the live progress stream of the UAV and BLE transfers. A 100% value finishes the
     * dialog only while uploadState is UPLOAD. At any other stage, for example a download reaching
     * 100 while uploadState is DOWNLOAD, it falls through to the throttled redraw and may be
     * dropped.
     */
    private fun handleProgressMsg(msg: Any) {
        if (msg is ProgressMsg) {
            handleMsg(msg)
        } else if (msg is FileTransferProgress) {
            Timber.e("uav listen progress:" + Gson().toJson(msg) + " ")
            if (msg.progress == 100) {

                if (contextState.uploadState == UploadStage.UPLOAD) {
                    contextState.uploadState = UploadStage.UPLOAD_FINISH
                    contextState.state = UploadStage.UPLOAD_FINISH
                    updateBaseUI()
                    updateFinishUI(msg)
                    return
                }
            }
            if (timeIntervalUtil.accept()) {
                val thread = Thread.currentThread()
                Timber.e("uav update ui " + thread.name)
                updateProgressUI(msg)
            }
        }
    }

    /**
     * Set once by a terminating ProgressMsg and never reset for this dialog instance.
     */
    private var isTerminate = false;

    companion object {
        /**
         * The bundle keys must match those read in initViews; arguments survive fragment
         * recreation, unlike fields.
         */
        fun newInstance(action: StorageTarget, logType: LogEnum, downloadWay: DownLoadWay, startTime: String, endTime: String): UploadLogDialog {
            val dialog = UploadLogDialog()
            val bundle = Bundle()
            bundle.putSerializable("action", action)
            bundle.putSerializable("logType", logType)
            bundle.putSerializable("downloadWay", downloadWay)
            bundle.putString("startTime", startTime)
            bundle.putString("endTime", endTime)
            dialog.arguments = bundle
            return dialog
        }
    }

    private fun initWaitingTimer() {
        Timber.i("startWaiting::")
        // The duration is Int.MAX_VALUE ms, roughly 24.8 days, so the timer runs until onDismiss
        // cancels it. Each 1 s tick calls checkWaiting on the four text views, but only when all
        // four are found.
        mCountDownTimer = object : CountDownTimer(Int.MAX_VALUE.toLong(), 1000.toLong()) {

            override fun onTick(millisUntilFinished: Long) {
                val tvStep = view?.findViewById<TextView>(R.id.tvStep)
                val tvMsg = view?.findViewById<TextView>(R.id.tvMsg)
                val tvProgress = view?.findViewById<TextView>(R.id.tvProgress)
                val tvSpeed = view?.findViewById<TextView>(R.id.tvSpeed)
                if (null != tvStep && null != tvMsg && null != tvProgress && null != tvSpeed) {
                    tvStep.checkWaiting()
                    tvMsg.checkWaiting()
                    tvProgress.checkWaiting()
                    tvSpeed.checkWaiting()
                }
            }

            override fun onFinish() {

            }
        }
        startWaiting()
    }

    private fun startWaiting() {
        mCountDownTimer?.start()
    }

    private fun stopWaiting() {
        mCountDownTimer?.cancel()
    }

    /**
     * Every text and visibility here comes from contextState.actionHandler, and every state change
     * in this class is followed by a call to this method. The actionHandler property names do not
     * match the views they drive (progressBar takes detailVisibility, btnCancel takes
     * progressVisibility), so keep these pairs as written when changing either side. Missing views
     * are skipped, so a call after the view is gone does nothing.
     */
    internal fun updateBaseUI() {
        val logAction = contextState.actionHandler
        val tvTitle = view?.findViewById<TextView>(R.id.tvTitle)
        tvTitle?.setText(logAction.logTitle)
        val clProgress = view?.findViewById<ViewGroup>(R.id.clProgress)
        clProgress?.setVisibility(logAction.dismissVisibility)
        val progressBar = view?.findViewById<ProgressBar>(R.id.progressBar)
        progressBar?.setVisibility(logAction.detailVisibility)
        val tvProgress = view?.findViewById<TextView>(R.id.tvProgress)
        tvProgress?.setVisibility(logAction.indicatorVisibility)
        val clFinish = view?.findViewById<ViewGroup>(R.id.clFinish)
        clFinish?.setVisibility(logAction.saveVisibility)
        val tvSpeed = view?.findViewById<TextView>(R.id.tvSpeed)
        tvSpeed?.setVisibility(logAction.closeVisibility)
        val tvSize = view?.findViewById<TextView>(R.id.tvSize)
        tvSize?.setVisibility(logAction.copyVisibility)
        val tvStep = view?.findViewById<TextView>(R.id.tvStep)
        tvStep?.setText(logAction.hint)
        val tvMsg = view?.findViewById<TextView>(R.id.tvMsg)
        tvMsg?.setVisibility(logAction.cancelVisibility)
        tvMsg?.setText(logAction.message)
        val btnCancel = view?.findViewById<Button>(R.id.btnCancel)
        btnCancel?.setVisibility(logAction.progressVisibility)
        val btnConfirm = view?.findViewById<Button>(R.id.btnConfirm)
        btnConfirm?.setVisibility(logAction.retryVisibility)
        btnCancel?.setText(logAction.cancelText)
        btnConfirm?.setText(logAction.storageText)
    }

    /**
     * Fills the finish panel. Each format resource takes one argument, and the result goes through
     * Html.fromHtml, so markup in the resource is rendered. The upload time is the device clock at
     * this call, not a time taken from the transfer.
     */
    private fun updateFinishUI(progress: FileTransferProgress) {
        val tvLogName = view?.findViewById<TextView>(R.id.tvLogName)
        tvLogName?.let {
            val format: String = getString(R.string.name_with_colon)
            val text = String.format(format, progress.fileName)

            it.text = Html.fromHtml(text)
        }
        val tvLogType = view?.findViewById<TextView>(R.id.tvLogType)
        tvLogType?.let {
            val format: String = getString(R.string.type_with_colon)
            // Exhaustive over the LogEnum values with no else branch, so adding a value requires a
            // branch here.
            val string = when (logType) {
                LogEnum.APP_LOG -> getString(R.string.app_log)
                LogEnum.VISION_LOG -> getString(R.string.vision_log)
                LogEnum.UNICOM_LOG -> getString(R.string.unicom_log)
                LogEnum.UAV_LOG -> getString(R.string.uav_log)
            }
            val text = String.format(format, string)
            it.text = Html.fromHtml(text)
        }
        val tvLogSize = view?.findViewById<TextView>(R.id.tvLogSize)
        tvLogSize?.let {
            val format: String = getString(R.string.size_with_colon)
            val text = String.format(format, AppUtils.formatSize(progress.total.toLong()))
            it.text = Html.fromHtml(text)
        }
        val tvLogTime = view?.findViewById<TextView>(R.id.tvLogTime)
        tvLogTime?.let {
            val format: String = getString(R.string.upload_time_with_colon)

            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val text = String.format(format, sdf.format(Date()))
            it.text = Html.fromHtml(text)
        }
    }

    /**
     * Speed is blanked during DATA_PREPARE. For example, progress 50 shows transferred and total
     * sizes formatted by AppUtils.formatSize with a slash between them, shows "50%" and sets the
     * bar to 50.
     */
    internal fun updateProgressUI(progress: FileTransferProgress) {
        val tvSpeed = view?.findViewById<TextView>(R.id.tvSpeed)
        tvSpeed?.let {
            val text = when (contextState.state) {
                UploadStage.DATA_PREPARE -> ""
                else -> AppUtils.formatSize(progress.speed) + "/s"
            }
            it.text = text
        }
        val tvSize = view?.findViewById<TextView>(R.id.tvSize)
        tvSize?.let {
            it.text = AppUtils.formatSize(progress.transfer.toLong()) + "/" + AppUtils.formatSize(progress.total.toLong())
        }
        val tvProgress = view?.findViewById<TextView>(R.id.tvProgress)
        tvProgress?.let {
            it.text = progress.progress.toString() + "%"
        }
        val progressBar = view?.findViewById<ProgressBar>(R.id.progressBar)
        progressBar?.let {
            it.progress = progress.progress
        }
    }

    /**
     * A terminating message turns the text red and swaps in the red bar drawable. Any other
     * message resets the text to black and the bar to blue, so a later normal message undoes the
     * red.
     */
    private fun updateSpeedTxt(msg: ProgressMsg) {
        val tvSpeed = view?.findViewById<TextView>(R.id.tvSpeed)
        tvSpeed?.text = msg.msg
        if (msg.isTerminate) {
            tvSpeed?.apply {
                setTextColor(Color.RED)
            }

            view?.findViewById<ProgressBar>(R.id.progressBar)?.apply {
                progressDrawable = resources.getDrawable(R.drawable.progress_red)
            }
        } else {
            tvSpeed?.apply {
                setTextColor(Color.BLACK)
            }
            view?.findViewById<ProgressBar>(R.id.progressBar)?.apply {
                progressDrawable = resources.getDrawable(R.drawable.progress_blue)
            }
        }
    }

    /**
     * Removes the forever observer added in downloadUavLog, then cancels this dialog's coroutine
     * scope, which also ends a checkNet coroutine that is still running.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        uavLogDownload?.removeObserver(uavLogObserver)
        cancel()
    }

    /**
     * checkNet runs before the timers stop; cancelling and clearing both timers keeps their ticks
     * from reaching the dialog after it closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        checkNet()
        mCountDownTimer?.cancel()
        mCountDownTimer = null

        mCheckNetCountDownTimer?.cancel()
        mCheckNetCountDownTimer = null
    }

    fun checkNet() {
        // Does nothing for app logs. For other logs it runs in this dialog's scope and always goes
        // through uavModel and UavManager.currentUav, whatever the download way.
        if (logType == LogEnum.APP_LOG) return

        launch {
            Timber.i("checkNet------------")
            // Parses the argument strings again with the full pattern, which works because only
            // non-app logs reach this point; type repeats the dataFileType mapping from initViews.
            // UavManager.currentUav must be set.
            val format = SimpleDateFormat("yyyyMMdd HH:mm:ss")
            val startMillis = format.parse(startTime).time
            val endMillis = format.parse(endTime).time
            val type = when (logType) {
                LogEnum.VISION_LOG -> 2
                LogEnum.UNICOM_LOG -> 3
                else -> 1
            }
            uavModel.handleDisconnectWifi(
        UavManager.currentUav!!, type, startMillis, endMillis
            )
        }
    }

}
