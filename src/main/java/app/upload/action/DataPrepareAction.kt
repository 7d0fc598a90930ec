/*
 * Provides the dialog content for the data_prepare stage: the title and the hint's step prefix
 * depend on the StorageTarget, and retry shows only for UPLOAD_LOG. Unlike the hotspot stages, it
 * shows both the indicator and the detail area, overriding the LogAction default that hides
 * details.
 */
package app.upload.action

import app.xlog.XlogManager
import android.view.View
import com.galronix.gs.online.app.R

/**
 * 描述数据预处理阶段的提示与按钮状态，确保用户知晓当前操作位置。
 *
 * @property actionType 外部指定的存储方向，用于决策提示文案与按钮风格。
 */
class DataPrepareAction(private val actionType: StorageTarget) : LogAction {
    override val logTitle: String
        get() = when (actionType) {
            StorageTarget.UPLOAD_LOG -> XlogManager.mApplication.getString(R.string.upload_log)
            StorageTarget.TEMPORARY_LOCAL -> XlogManager.mApplication.getString(R.string.temp_storage_local)
        }
    // 根据动作区块补齐序号字符串，映射当前步骤指引与本地化提示文字
    override val hint: String get() = when (actionType) {
            // The branches are listed in the opposite order to ConnectWifiAction, but the mapping
            // follows the same pattern: "2-5" for upload log and "2-4" for temporary local.
            StorageTarget.UPLOAD_LOG -> "2-5" + XlogManager.mApplication.getString(R.string.data_prepare)
            StorageTarget.TEMPORARY_LOCAL -> "2-4" + XlogManager.mApplication.getString(R.string.data_prepare)
        }
    // 沿用默认消息
    override val message: String get() = super.message
    override val storageText: String get() = XlogManager.mApplication.getString(R.string.temp_storage_local)
    override val cancelText: String get() = XlogManager.mApplication.getString(R.string.cancel)
    // 依据动作类型独立切换重试按钮状态，保持界面一致性
    override val retryVisibility: Int get() = when (actionType) {
            StorageTarget.UPLOAD_LOG -> View.VISIBLE
            StorageTarget.TEMPORARY_LOCAL -> View.GONE
        }
    /**
     * Of the LogAction classes here, only this one shows the indicator and the detail area. Cancel
     * stays hidden while close and dismiss show.
     */
    override val indicatorVisibility: Int get() = View.VISIBLE
    override val progressVisibility: Int get() = View.VISIBLE
    override val cancelVisibility: Int get() = View.GONE
    override val closeVisibility: Int get() = View.VISIBLE
    override val saveVisibility: Int get() = View.GONE
    override val dismissVisibility: Int get() = View.VISIBLE
    override val detailVisibility: Int get() = View.VISIBLE
    override val copyVisibility: Int get() = View.GONE
}
