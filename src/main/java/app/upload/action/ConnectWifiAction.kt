/*
 * Provides the dialog content for the stage whose hint carries the connect_uav_ap text. The title,
 * the hint prefix and the retry button vary with the StorageTarget. message and detailVisibility
 * fall back to the LogAction defaults, an empty string and View.GONE.
 */
package app.upload.action

import app.xlog.XlogManager
import android.view.View
import com.galronix.gs.online.app.R

/**
 * 连接无人机热点阶段的动作展示配置。
 *
 * @property actionType 外部传入的动作标识，用于映射默认文案与按钮状态。
 */
class ConnectWifiAction(private val actionType: StorageTarget) : LogAction {
    // 依据状态选择对应的标题文本
    override val logTitle: String get() = when (actionType) {
            StorageTarget.UPLOAD_LOG -> XlogManager.mApplication.getString(R.string.upload_log)
            StorageTarget.TEMPORARY_LOCAL -> XlogManager.mApplication.getString(R.string.temp_storage_local)
        }
    // 将阶段序号与无人机热点提示语拼接，统一引导用户连接
    override val hint: String
        get() = when (actionType) {
            // The prefix is "3-4" for TEMPORARY_LOCAL and "3-5" for UPLOAD_LOG. The first digit
            // lines up with "1-" in CreateWifiAction and "2-" in DataPrepareAction, and the second
            // digit follows the target.
            StorageTarget.TEMPORARY_LOCAL -> "3-4" + XlogManager.mApplication.getString(R.string.connect_uav_ap)
            StorageTarget.UPLOAD_LOG -> "3-5" + XlogManager.mApplication.getString(R.string.connect_uav_ap)
        }
    // 沿用默认消息
    override val message: String get() = super.message
    // 依据动作类型决定重试按钮可见性
    override val retryVisibility: Int
        get() = when (actionType) {
            // Only the upload flow offers retry at this stage; temporary local storage hides it.
            StorageTarget.UPLOAD_LOG -> View.VISIBLE
            StorageTarget.TEMPORARY_LOCAL -> View.GONE
        }
    override val storageText: String get() = XlogManager.mApplication.getString(R.string.temp_storage_local)
    override val cancelText: String get() = XlogManager.mApplication.getString(R.string.cancel)
    override val detailVisibility: Int get() = super.detailVisibility
    override val indicatorVisibility: Int get() = View.GONE
    override val progressVisibility: Int get() = View.VISIBLE
    /**
     * Cancel is hidden while close and dismiss are shown, the reverse of CancelAction.
     */
    override val cancelVisibility: Int get() = View.GONE
    override val closeVisibility: Int get() = View.VISIBLE
    override val saveVisibility: Int get() = View.GONE
    override val dismissVisibility: Int get() = View.VISIBLE
    override val copyVisibility: Int get() = View.GONE
}
