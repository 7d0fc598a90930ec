/*
 * Provides fixed confirmation content for deleting logs: the delete_log title, the delete_log_msg
 * warning, a ble_confirm button and a cancel button. Its visibilities match CancelAction and
 * ChangeLocalAction. It takes no target, and createAction in UploadActionHolder never builds it.
 */
package app.upload.action

import android.view.View
import app.xlog.XlogManager
import com.galronix.gs.online.app.R

/**
 * 维护删除日志确认动作的展示参数，提供标题、提示文案以及按钮显隐配置，统一控制清除流程。
 */
class DeleteLogAction : LogAction {
    override val logTitle: String get() = XlogManager.mApplication.getString(R.string.delete_log)
    // 提示删除的影响范围
    override val message: String get() = XlogManager.mApplication.getString(R.string.delete_log_msg)
    override val storageText: String
        get() = XlogManager.mApplication.getString(R.string.ble_confirm)

    override val cancelText: String get() = XlogManager.mApplication.getString(R.string.cancel)
    // 默认隐藏详情区域
    override val detailVisibility: Int get() = super.detailVisibility
    /**
     * Detail falls back to View.GONE, and progress, retry and cancel stay visible.
     */
    override val indicatorVisibility: Int get() = View.GONE
    // 不追加提示，沿用 message 中的说明文字
    override val hint: String get() = ""
    override val progressVisibility: Int get() = View.VISIBLE
    override val retryVisibility: Int get() = View.VISIBLE
    override val cancelVisibility: Int get() = View.VISIBLE
    // 以下槽位保持隐藏
    override val closeVisibility: Int get() = View.GONE
    override val saveVisibility: Int get() = View.GONE
    override val dismissVisibility: Int get() = View.GONE
    override val copyVisibility: Int get() = View.GONE
}
