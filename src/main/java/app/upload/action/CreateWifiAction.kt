/*
 * Provides the dialog content for the stage whose hint carries the create_uav_ap text, with the
 * title, the hint prefix and retry visibility varying by StorageTarget. The hint ends with
 * animatedDots. Because the hint is a getter recomputed on each read, a caller that re-reads it
 * over time sees the trailing dots cycle.
 */
package app.upload.action

import app.xlog.XlogManager
import android.view.View
import com.galronix.gs.online.app.R

/**
 * 负责在上传流程中展示和更新创建无人机热点的动作状态，包含提示与按钮控制等逻辑。
 *
 * @property actionType 外部传入的存储场景标签，用于决定标题与提示差异。
 */
class CreateWifiAction(private val actionType: StorageTarget) : LogAction {

    override val logTitle: String
        get() = when (actionType) {
            StorageTarget.UPLOAD_LOG -> XlogManager.mApplication.getString(R.string.upload_log)
            StorageTarget.TEMPORARY_LOCAL -> XlogManager.mApplication.getString(R.string.temp_storage_local)
        }

    // 根据进度提示用户操作步骤
    override val hint: String get() = when (actionType) {
        // Example: for TEMPORARY_LOCAL at a second where animatedDots returns "..", the hint is
        // "1-4", then the create_uav_ap text, then "..".
        StorageTarget.TEMPORARY_LOCAL -> "1-4" + XlogManager.mApplication.getString(R.string.create_uav_ap) + animatedDots()
        StorageTarget.UPLOAD_LOG -> "1-5" + XlogManager.mApplication.getString(R.string.create_uav_ap) + animatedDots()
    }

    override val retryVisibility: Int
        get() = when (actionType) {
            StorageTarget.UPLOAD_LOG -> View.VISIBLE
            StorageTarget.TEMPORARY_LOCAL -> View.GONE
        }

    override val message: String get() = super.message
    override val storageText: String get() = XlogManager.mApplication.getString(R.string.temp_storage_local)
    override val cancelText: String get() = XlogManager.mApplication.getString(R.string.cancel)
    override val detailVisibility: Int get() = super.detailVisibility

    // 按当前秒数循环返回1到3个点
    fun animatedDots(): String {
        // Whole seconds since the epoch modulo 3 gives 0, 1 or 2, so the dot count changes once a
        // second and repeats every three seconds. For example, 5,000 ms gives 5 % 3 = 2, which
        // returns "...".
        val seconds = (System.currentTimeMillis() / 1000 % 3).toInt()
        return when (seconds) {
            0 -> "."
            1 -> ".."
            else -> "..."
        }
    }

    /**
     * These fixed visibilities are the same as in ConnectWifiAction.
     */
    override val indicatorVisibility: Int get() = View.GONE
    override val progressVisibility: Int get() = View.VISIBLE
    override val cancelVisibility: Int get() = View.GONE
    override val closeVisibility: Int get() = View.VISIBLE
    override val saveVisibility: Int get() = View.GONE
    override val dismissVisibility: Int get() = View.VISIBLE
    override val copyVisibility: Int get() = View.GONE
}
