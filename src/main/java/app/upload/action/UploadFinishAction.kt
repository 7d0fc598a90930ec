/*
 * Gives the LogAction values shown after an upload completes. Every value matches UploadFailAction
 * except logTitle, which reads the finish message. Retry and save views show; progress, cancel,
 * close, dismiss, indicator and copy are GONE, and detailVisibility is left to LogAction.
 */
package app.upload.action

import app.xlog.XlogManager
import android.view.View
import com.galronix.gs.online.app.R

/**
 * 上传完成阶段，对应类型的描述信息
 */
class UploadFinishAction : LogAction {

    /**
     * This title is the only value that separates the finish state from the failure state.
     * Changing a visibility here alone makes the two screens differ.
     */
    override val logTitle: String
        get() = XlogManager.mApplication.getString(R.string.log_upload_finish_inform)

    override val hint: String
        get() {
            return ""
        }
    override val storageText: String
        get() = XlogManager.mApplication.getString(R.string.complete)
    override val cancelText: String
        get() = XlogManager.mApplication.getString(R.string.cancel)
    override val progressVisibility: Int
        get() {
            return View.GONE
        }
    override val retryVisibility: Int
        get() {
            return View.VISIBLE
        }
    override val cancelVisibility: Int
        get() {
            return View.GONE
        }
    override val closeVisibility: Int
        get() {
            return View.GONE
        }
    override val saveVisibility: Int
        get() {
            return View.VISIBLE
        }
    override val dismissVisibility: Int
        get() {
            return View.GONE
        }
    override val indicatorVisibility: Int
        get() {
            return View.GONE
        }
    override val copyVisibility: Int
        get() {
            return View.GONE
        }
}
