/*
 * Supplies the dialog content for cancelling an upload or a temporary local store. The title, the
 * warning message and the main button text follow the StorageTarget, while every visibility is
 * fixed. Each getter fetches a fresh string from the application held by XlogManager on every
 * read, so nothing is cached.
 */
package app.upload.action

import app.xlog.XlogManager
import android.view.View
import com.galronix.gs.online.app.R

/**
 * 展示取消上传或临时存储流程的提示与按钮配置。
 *
 * @property actionType 标识当前取消场景，用于选择标题与提示文案。
 */
class CancelAction(private val actionType: StorageTarget) : LogAction {
    override val logTitle: String
        get() = when (actionType) {
            StorageTarget.UPLOAD_LOG -> XlogManager.mApplication.getString(R.string.upload_log)
            StorageTarget.TEMPORARY_LOCAL -> XlogManager.mApplication.getString(R.string.temp_storage_local)
        }
    // 返回取消场景对应的警示提示文本
    override val message: String get() = when (actionType) {
            StorageTarget.UPLOAD_LOG -> XlogManager.mApplication.getString(R.string.cancel_upload_warn)
            StorageTarget.TEMPORARY_LOCAL -> XlogManager.mApplication.getString(R.string.cancel_storage_warn)
        }
    // 根据取消场景提供主按钮文案
    override val storageText: String
        get() = when (actionType) {
            StorageTarget.UPLOAD_LOG -> XlogManager.mApplication.getString(R.string.cancel_upload)
            StorageTarget.TEMPORARY_LOCAL -> XlogManager.mApplication.getString(R.string.cancel_temp_storage)
        }
    // 不取消按钮的文本
    override val cancelText: String get() = XlogManager.mApplication.getString(R.string.not_cancel)
    // 保持默认实现，避免显示多余的详情区域
    override val detailVisibility: Int
        get() = super.detailVisibility
    /**
     * detailVisibility above resolves to the LogAction default, View.GONE. Progress, retry and
     * cancel are visible for both targets, and indicator, close, save, dismiss and copy stay
     * hidden.
     */
    override val indicatorVisibility: Int get() = View.GONE
    // 不追加提示
    override val hint: String get() = ""
    override val progressVisibility: Int get() = View.VISIBLE
    override val retryVisibility: Int get() = View.VISIBLE
    override val cancelVisibility: Int get() = View.VISIBLE
    override val closeVisibility: Int get() = View.GONE
    override val saveVisibility: Int get() = View.GONE
    override val dismissVisibility: Int get() = View.GONE
    override val copyVisibility: Int get() = View.GONE
}
