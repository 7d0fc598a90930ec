/*
 * Supplies fixed text and view visibilities for the log-upload step through the LogAction
 * properties. Every getter recomputes on each read and loads its strings through
 * XlogManager.mApplication. Retry, cancel and save stay GONE. Indicator, progress, close, dismiss,
 * detail and copy are VISIBLE.
 */
package app.upload.action

import app.xlog.XlogManager
import android.view.View
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.log.LogEnum

/**
 * 日志上传类型，对应类型的描述信息
 */
class LogUploadAction(private val logType: LogEnum) : LogAction {

    override val logTitle: String
        get() = XlogManager.mApplication.getString(R.string.upload_log)

    override val indicatorVisibility: Int
        get() {
            return View.VISIBLE
        }

    override val hint: String
        get() {
            // Only hint depends on logType. APP_LOG gets the literal prefix "1-1" and any other
            // LogEnum value gets "5-5", both placed before the upload_log string.
            return when (logType) {
                LogEnum.APP_LOG -> "1-1" + XlogManager.mApplication.getString(R.string.upload_log)
                else -> "5-5" + XlogManager.mApplication.getString(R.string.upload_log)
            }
        }
    override val storageText: String
        get() = XlogManager.mApplication.getString(R.string.temp_storage_local)
    override val cancelText: String
        get() = XlogManager.mApplication.getString(R.string.cancel)
    override val progressVisibility: Int
        get() {
            return View.VISIBLE
        }
    override val retryVisibility: Int
        get() {
            return View.GONE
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
