/*
 * Shows toasts through one reused Toast instance, which is created on first use and then updated
 * with new text and duration. On API levels above 21 and below 26, the toast's internal handler is
 * replaced by reflection with a wrapper that swallows BadTokenException while handling messages.
 * On other levels, or if the reflection fails, the toast is left unchanged.
 */
package app.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.WindowManager
import android.widget.Toast
import timber.log.Timber
object ToastUtils2 {
    private var lastToast: Toast? = null

    @Suppress("DEPRECATION")
    fun hookSystemToast(toast: Toast): Toast {
        val sdkInt = Build.VERSION.SDK_INT
        // 8.0 以下使用反射
        if (sdkInt < Build.VERSION_CODES.O && sdkInt > Build.VERSION_CODES.LOLLIPOP) {
            try {
                val mTN = Toast::class.java.getDeclaredField("mTN")
                mTN.isAccessible = true
                val mHandler = mTN.type.getDeclaredField("mHandler")
                mHandler.isAccessible = true
                val tn = mTN.get(toast)
                val originHandler = mHandler.get(tn) as Handler
                mHandler.set(tn, SafeToastHandler(originHandler))
                Timber.e("Hook sys toast success.")
            } catch (e: Exception) {
                Timber.d(e, "Hook sys toast failed!")
            }
        }
        return toast
    }

    /**
     * 解决系统bug导致的Toast闪退问题
     */
    class SafeToastHandler(private val delegate: Handler) : Handler() {
        /**
         * Only BadTokenException is caught here; any other exception from the delegate still
         * propagates.
         */
        override fun handleMessage(msg: Message) {
            try {
                delegate.handleMessage(msg)
            } catch (e: WindowManager.BadTokenException) {
                Timber.e(e)
            }
        }
    }

    @SuppressLint("ShowToast")
    fun showToast(context: Context, text: CharSequence, duration: Int) {
        if (text.isNullOrEmpty()) return
        // The cached toast keeps the context from the first call, and contexts passed in later
        // calls are ignored.
        if (lastToast == null) {
            lastToast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
            hookSystemToast(lastToast!!)
        }
        lastToast!!.setText(text)
        lastToast!!.duration = duration
        lastToast!!.show()
    }
}
