/*
 * Shows a fixed-size dialog that either confirms an action on local logs or uploads one log file
 * and shows its live progress. For an upload, initViews starts the transfer in an IO coroutine.
 * That coroutine's progress listener pushes FileTransferProgress and ProgressMsg objects into
 * sharedFlow. initListener turns the flow into LiveData observed on the view lifecycle, so the
 * views are changed on the main thread. The confirm button runs the step chosen by the action code
 * and reports it to listener before dismissing.
 */
package com.galronix.gs.online.app.ui.log

import android.graphics.Color
import android.text.Html
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import com.galronix.gs.online.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.xlog.dpToPx
import app.storage.FileHelper
import app.storage.StoragePaths
import app.common.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import g.m.c.a.d.d.user.UserStore
import app.ui.base.BaseDialog
import uav.control.ProgressMsg
import app.upload.action.DeleteLogAction
import app.upload.action.LogAction
import app.upload.action.StorageTarget
import app.upload.action.UploadActionHolder
import app.upload.action.UploadStage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import timber.log.Timber

/**
 * info may be null, but the delete, upload and finish paths dereference it with !!, so callers
 * using those actions must pass it.
 */
class LocalLogDialog(
    val info: LocalLogInfo? = null,
    private val action: Int, private val listener: (LocalLogInfo?, Int) -> Unit
) : BaseDialog() {

    /**
     * Action codes given as action and passed back unchanged as the listener's second argument.
     */
    companion object {
        const val DELETE_LOCAL_LOG = 1
        const val UPLOAD_LOCAL_LOG = 2
        const val UPLOAD_ALL_LOCAL = 3
        const val DELETE_ALL_LOCAL = 3
    }

    private val uavModel: UavLogUploadViewModel by viewModels()
    /**
     * Assigned only in the UPLOAD_LOCAL_LOG branch of initViews; reading it on any other path
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var contextState: UploadActionHolder
    /**
     * With a replay of 10000, events emitted before the observer attaches are still delivered.
     * tryEmit never suspends, and with the default overflow policy it returns false and drops the
     * event only once a slow collector lets the buffer fill.
     */
    val sharedFlow = MutableSharedFlow<Any>(10000)
    /**
     * Its accept() decides which progress events get redrawn, so the UI is not refreshed on every
     * callback.
     */
    private val timeIntervalUtil = TimeIntervalUtil(1000)

    /**
     * Copies a LogAction's title, texts and visibility flags onto the dialog views, each view
     * taking the flag named on its line. Needs the fragment view to exist, so it is only called
     * from initViews and the observer.
     */
    private fun updateBaseUI(base: LogAction) {
        view!!.findViewById<TextView>(R.id.tvTitle).setText(base.logTitle)
        view!!.findViewById<ConstraintLayout>(R.id.clProgress)
            .setVisibility(base.dismissVisibility)
        view!!.findViewById<ProgressBar>(R.id.progressBar).setVisibility(base.detailVisibility)
        view!!.findViewById<TextView>(R.id.tvProgress).setVisibility(base.indicatorVisibility)
        view!!.findViewById<ConstraintLayout>(R.id.clFinish).setVisibility(base.saveVisibility)
        view!!.findViewById<TextView>(R.id.tvSpeed).setVisibility(base.closeVisibility)
        view!!.findViewById<TextView>(R.id.tvSize).setVisibility(base.copyVisibility)
        view!!.findViewById<TextView>(R.id.tvStep).setText(base.hint)
        view!!.findViewById<TextView>(R.id.tvMsg).setVisibility(base.cancelVisibility)
        view!!.findViewById<TextView>(R.id.tvMsg).setText(base.message)
        view!!.findViewById<Button>(R.id.btnCancel).setVisibility(base.progressVisibility)
        view!!.findViewById<Button>(R.id.btnConfirm).setVisibility(base.retryVisibility)
        view!!.findViewById<Button>(R.id.btnCancel).setText(base.cancelText)
        view!!.findViewById<Button>(R.id.btnConfirm).setText(base.storageText)
    }

    /**
     * The speed is shown as a formatted size per second, and the integer percent goes to both the
     * label and the ProgressBar.
     */
    private fun updateProgressUI(ftProgrss: FileTransferProgress) {
        view!!.findViewById<TextView>(R.id.tvSpeed).setText(
            "${
                AppUtils.formatSize(ftProgrss.speed)
            }/s"
        )
        view!!.findViewById<TextView>(R.id.tvSize).setText(
            "${
                AppUtils.formatSize(
                    ftProgrss.transfer
                )
            }/${AppUtils.formatSize(ftProgrss.total)}"
        )
        view!!.findViewById<TextView>(R.id.tvProgress).setText("${ftProgrss.progress}%")
        view!!.findViewById<ProgressBar>(R.id.progressBar).progress = ftProgrss.progress
    }

    /**
     * Fills the summary shown once the upload reaches 100%. The upload time is the device clock at
     * that moment.
     */
    private fun updateFinishUI(ftProgrss: FileTransferProgress) {
        view!!.findViewById<TextView>(R.id.tvLogName).setText(
            Html.fromHtml(
                String.format(
                    getString(R.string.name_with_colon),
                    ftProgrss.fileName
                )
            )
        )
        view!!.findViewById<TextView>(R.id.tvLogType).setText(
            Html.fromHtml(
                String.format(
                    getString(R.string.type_with_colon),
                    when (info!!.logType) {
                        LogEnum.APP_LOG -> getString(R.string.app_log)
                        LogEnum.VISION_LOG -> getString(R.string.vision_log)
                        LogEnum.UNICOM_LOG -> getString(R.string.unicom_log)
                        LogEnum.UAV_LOG -> getString(R.string.uav_log)
                    }
                )
            )
        )
        view!!.findViewById<TextView>(R.id.tvLogSize).setText(
            Html.fromHtml(
                String.format(
                    getString(R.string.size_with_colon),
                    AppUtils.formatSize(ftProgrss.total)
                )
            )
        )
        view!!.findViewById<TextView>(R.id.tvLogTime).setText(
            Html.fromHtml(
                String.format(
                    getString(R.string.upload_time_with_colon),
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                )
            )
        )
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_upload_log
    }

    override fun initViews() {
        when (action) {
            UPLOAD_LOCAL_LOG -> {
                contextState =
                    UploadActionHolder(
                        StorageTarget.UPLOAD_LOG,
                        info!!.logType,
                        UploadStage.UPLOAD
                    )
                // Shows the UPLOAD-stage layout first; the step text is then replaced with a fixed
                // single-step label.
                updateBaseUI(contextState.actionHandler)
                view!!.findViewById<TextView>(R.id.tvStep)
                    .setText("1-1${getString(R.string.upload_log)}")
                // This catch only sees exceptions thrown while launching. Exceptions inside the
                // coroutine go to the coroutine's scope, not here.
                try {
                    launch(Dispatchers.IO) {
                        // UAV logs are uploaded as type 1 and every other log type as type 2.
                        val fileType = if (info!!.logType == LogEnum.UAV_LOG) 1 else 2
                        // Holds the last emitted percent, so a steady upload emits at most once
                        // per percent. The first emission comes at 1%, because 0 equals the start
                        // value.
                        var currentProgress = 0
                        var lastTime: Long = 0
                        var lastTransform: Long = 0
                        uavModel.uploadFile(info!!.typeId,
                            info!!.deviceCode,
                            info!!.file,
                            UserStore.loadUserInfo()!!,
                            fileType,
                            object :
                                FileUploadProgressListener {
                                override fun onFileTransformProgress(
                                    file: File,
                                    transform: Long,
                                    fileLen: Long
                                ) {
                                    // Multiplying before dividing keeps small fractions from
                                    // truncating to 0: 2,500,000 of 10,000,000 bytes gives
                                    // 250,000,000 / 10,000,000 = 25. A fileLen of 0 throws
                                    // ArithmeticException.
                                    val progress = (100 * transform / fileLen).toInt()
                                    val now = System.currentTimeMillis()
                                    // The first callback measures from lastTime = 0, so its speed
                                    // is bytes over the whole epoch time and comes out near zero.
                                    // Two callbacks in the same millisecond report zero speed and
                                    // keep the previous baseline.
                                    val elapsed = now - lastTime
                                    // Example: 524,288 more bytes in 500 ms gives 524,288 * 1000 /
                                    // 500 = 1,048,576 bytes per second.
                                    val fileSpeed = if (elapsed > 0) (transform - lastTransform) * 1000 / elapsed else 0L
                                    if (elapsed > 0) {
                                        lastTime = now
                                        lastTransform = transform
                                    }
                                    Timber.e(
                                        "onFileTransformProgress::progress=${progress},transform=${transform},fileLen=${fileLen}"
                                    )
                                    if (currentProgress != progress) {
                                        Timber.e("oss upload progress:$progress")
                                        currentProgress = progress
                                        sharedFlow.tryEmit(
                                            FileTransferProgress(
                                                transform,
                                                fileLen,
                                                progress,
                                                fileSpeed,
                                                info!!.file.name
                                            )
                                        )
                                    }
                                }

                                // Only failure is emitted; success is seen by the observer when a
                                // 100% progress event arrives.
                                override fun onFileTransformResult(result: Boolean) {
                                    if (!result) {
                                        sharedFlow.tryEmit(
                                            ProgressMsg(
                                                getString(R.string.uav_log_upload_fail),
                                                true
                                            )
                                        )
                                    }
                                }

                            })
                    }
                } catch (ex: Exception) {
                    Timber.e("local log upload ex:$ex")
                }
            }
            // Both non-upload actions show the DeleteLogAction confirmation layout and start no
            // work until confirm is pressed.
            UPLOAD_ALL_LOCAL -> {
                updateBaseUI(DeleteLogAction())
            }
            DELETE_LOCAL_LOG -> {
                updateBaseUI(DeleteLogAction())
            }
        }
    }

    override fun initListener() {
        view!!.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
        view!!.findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            when (action) {
                DELETE_LOCAL_LOG -> {
                    // The file is deleted before the listener runs, so the listener sees it
                    // already gone.
                    FileHelper.deleteFile(info!!.file)
                    listener(info, DELETE_LOCAL_LOG)
                }
                UPLOAD_LOCAL_LOG -> {
                    listener(info, UPLOAD_LOCAL_LOG)
                }
                UPLOAD_ALL_LOCAL -> {
                    // Deletes the UAV temporary directory rather than info's file; info is passed
                    // on even if null.
                    FileHelper.deleteFile(File(StoragePaths.getUavTmpDir()))
                    listener(info, UPLOAD_ALL_LOCAL)
                }
            }
            // Runs after every confirm, including action codes with no branch above.
            dismissAllowingStateLoss()
        }

        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed;
        // replay covers events emitted before this point.
        liveData<Any> {
            emitSource(sharedFlow.asLiveData())
        }.observe(viewLifecycleOwner, object : Observer<Any> {
            override fun onChanged(t: Any) {
                try {
                    when (t) {
                        is FileTransferProgress -> {
                            Timber.i("FileTransferProgress::profress=${t.progress}")
                            when {
                                // The first 100% event moves contextState to UPLOAD_FINISH and
                                // skips the throttle. Later 100% events no longer match and fall
                                // to the throttled branch.
                                t.progress == 100 && contextState.uploadState == UploadStage.UPLOAD -> {
                                    contextState.uploadState = UploadStage.UPLOAD_FINISH
                                    contextState.state = UploadStage.UPLOAD_FINISH
                                    updateBaseUI(contextState.actionHandler)
                                    updateFinishUI(t)
                                }
                                // Events rejected by accept() are dropped, and the next accepted
                                // event shows the latest values.
                                timeIntervalUtil.accept() -> {
                                    Timber.e("uav update ui ${Thread.currentThread().name}")
                                    updateProgressUI(t)
                                }
                            }
                        }
                        is ProgressMsg -> {
                            // Messages reuse the speed label; a terminating one turns it red, and
                            // the colour is never reset.
                            view!!.findViewById<TextView>(R.id.tvSpeed).setText(t.msg)
                            if (t.isTerminate) view!!.findViewById<TextView>(R.id.tvSpeed)
                                .setTextColor(
                                    Color.RED
                                )
                        }
                    }
                } catch (ex: Exception) {
                    Timber.e("shareFlow observe ex:$ex")
                }
            }
        })
    }

    override fun onStart() {
        super.onStart();
        // Window size is set here because the dialog window exists by onStart. Example: a 1080 px
        // wide screen at density 3 gives 1080 - 180 = 900 px wide and 1050 px high.
        val layoutParams: WindowManager.LayoutParams? = dialog?.window?.attributes
        layoutParams?.width = ScreenUtils.getScreenWidth() -
                60.dpToPx()
        layoutParams?.height = 350.dpToPx()
        dialog?.window?.attributes = layoutParams
        // Taps outside no longer close the dialog; closing is left to the buttons and back.
        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Adds nothing beyond the superclass; the observer is already removed through
     * viewLifecycleOwner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
