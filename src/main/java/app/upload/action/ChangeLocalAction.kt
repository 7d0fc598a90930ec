/*
 * Provides fixed dialog content that asks the user to switch to temporary storage: the upload_log
 * title, the change_storage_warn message, temp_storage and cancel buttons. It takes no
 * StorageTarget, so UploadActionHolder builds it without arguments.
 */
package app.upload.action

import app.xlog.XlogManager
import android.view.View
import com.galronix.gs.online.app.R

/**
 * 提示切换临时存储方式的日志展示策略。
 */
class ChangeLocalAction : LogAction {
    // 沿用上传日志标题
    override val logTitle: String
        get() = XlogManager.mApplication.getString(R.string.upload_log)
    override val message: String get() = XlogManager.mApplication.getString(R.string.change_storage_warn)
    override val storageText: String get() = XlogManager.mApplication.getString(R.string.temp_storage)
    override val cancelText: String get() = XlogManager.mApplication.getString(R.string.cancel)
    // 默认无详情入口
    override val detailVisibility: Int get() = super.detailVisibility
    /**
     * Detail uses the interface default, View.GONE. Progress, retry and cancel are visible and the
     * rest are hidden, the same layout as CancelAction.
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
