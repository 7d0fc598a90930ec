/*
 * Describes the upload-and-store step for a given StorageTarget as LogAction values, read fresh
 * from XlogManager.mApplication strings on each access. Title and hint match StorageTargetAction.
 * Elsewhere it differs: storage text is always the temporary-local label, progress and close are
 * always visible, and retry shows only for UPLOAD_LOG.
 */
package app.upload.action

import app.xlog.XlogManager
import android.view.View
import com.galronix.gs.online.app.R

/**
 * 上传&存储阶段，对应类型的描述信息
 */
class UploadStorageAction(private val action: StorageTarget) : LogAction {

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
            // The same label is used for both targets. In StorageTargetAction, by contrast,
            // TEMPORARY_LOCAL shows the completion text.
            return XlogManager.mApplication.getString(R.string.temp_storage_local)
        }
    override val cancelText: String
        get() = XlogManager.mApplication.getString(R.string.cancel)
    override val progressVisibility: Int
        get() {
            return View.VISIBLE
        }
    override val retryVisibility: Int
        get() {
            return when (action) {
                // Unlike the other whens here, this one has an else branch. A new StorageTarget
                // value would fall into GONE instead of failing to compile.
                StorageTarget.UPLOAD_LOG -> View.VISIBLE
                else -> View.GONE
            }
        }
    override val cancelVisibility: Int
        get() {
            return View.GONE
        }
    override val closeVisibility: Int
        get() {
            return View.VISIBLE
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
