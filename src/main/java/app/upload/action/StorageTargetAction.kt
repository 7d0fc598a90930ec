/*
 * Describes the data-download step for the chosen StorageTarget as LogAction text and visibility
 * values, recomputed from XlogManager.mApplication strings on every read. The two targets differ
 * in title, hint prefix ("4-5" versus "4-4"), storage button text, and whether the progress and
 * close views show. Retry, dismiss, indicator, detail and copy always show, and cancel and save
 * never do.
 */
package app.upload.action

import app.xlog.XlogManager
import android.view.View
import com.galronix.gs.online.app.R

/**
 * 存储类型动作，对应类型的描述信息
 */
class StorageTargetAction(private val action: StorageTarget) : LogAction {

    override val logTitle: String
        get() = when (action) {
            StorageTarget.UPLOAD_LOG -> XlogManager.mApplication.getString(R.string.upload_log)
            StorageTarget.TEMPORARY_LOCAL -> XlogManager.mApplication.getString(R.string.temp_storage_local)
        }

    override val indicatorVisibility: Int
        get() {
            return View.VISIBLE
        }

    override val hint: String
        get() {
            return when (action) {
                StorageTarget.UPLOAD_LOG -> "4-5" + XlogManager.mApplication.getString(R.string.data_download)
                StorageTarget.TEMPORARY_LOCAL -> "4-4" + XlogManager.mApplication.getString(R.string.data_download)
            }
        }
    override val storageText: String
        get() {
            return when (action) {
                // UPLOAD_LOG offers temporary local storage as the alternative button text, while
                // TEMPORARY_LOCAL shows the completion label.
                StorageTarget.UPLOAD_LOG -> XlogManager.mApplication.getString(R.string.temp_storage_local)
                StorageTarget.TEMPORARY_LOCAL -> XlogManager.mApplication.getString(R.string.complete)
            }
        }
    override val cancelText: String
        get() = XlogManager.mApplication.getString(R.string.cancel)
    override val progressVisibility: Int
        get() {
            return when (action) {
                StorageTarget.UPLOAD_LOG -> View.VISIBLE
                StorageTarget.TEMPORARY_LOCAL -> View.GONE
            }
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
            return when (action) {
                StorageTarget.UPLOAD_LOG -> View.VISIBLE
                StorageTarget.TEMPORARY_LOCAL -> View.GONE
            }
        }
    override val saveVisibility: Int
        get() {
            return View.GONE
        }
    override val dismissVisibility: Int
        get() {
            return View.VISIBLE
        }
    override val detailVisibility: Int
        get() = View.VISIBLE
    override val copyVisibility: Int
        get() {
            return View.VISIBLE
        }
}
