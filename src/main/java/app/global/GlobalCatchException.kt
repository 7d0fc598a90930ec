/*
 * Process-wide handler for uncaught thread exceptions: it logs the throwable. For any non-null
 * exception it then shows a toast and restarts the app at the welcome screen.
 */
package app.global

import android.content.Context
import app.common.util.AppUtils
import app.xlog.toast
import com.galronix.gs.online.app.ui.welcome.WelcomeActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

// 自定义的异常捕获
class GlobalCatchException : Thread.UncaughtExceptionHandler {

    private lateinit var mContext: Context

    companion object {

        val instance: GlobalCatchException by lazy { GlobalCatchException() }
    }

    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * This must run before any uncaught exception occurs, since the restart reads the lateinit
     * context.
     */
    fun init(context: Context) {

        this.mContext = context

        Thread.setDefaultUncaughtExceptionHandler(this)

    }

    override fun uncaughtException(thread: Thread?, e: Throwable?) {

        Timber.e(e)

        // hasException is true for every non-null throwable, so delegation happens only for a null
        // exception.
        if (!hasException(thread, e) && null != defaultHandler) {

            defaultHandler?.uncaughtException(thread, e)

        } else {

            GlobalScope.launch {

                toast("出现异常，正在重启应用！！！")

                // The two-second pause lets the toast be seen before the app restarts.
                delay(2000)

                AppUtils.restartApp(mContext, WelcomeActivity::class.java)
            }

        }

    }

    fun hasException(thread: Thread?, e: Throwable?): Boolean {
        return null != e
    }

}
