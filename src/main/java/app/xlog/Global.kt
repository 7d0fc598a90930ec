/*
 * Holds small app-wide helpers: dp to pixel conversion, and toasts shown on the main thread using
 * the application that XlogManager stores.
 */
package app.xlog

import android.content.res.Resources
import android.util.TypedValue
import android.widget.Toast
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Uses the system display metrics, not an Activity's, and rounds to the nearest pixel; at density
 * 1.5, 3 dp gives 4.5, which rounds to 5.
 */
fun Float.dpToPx(): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this,
        Resources.getSystem().displayMetrics).roundToInt()
}

fun Int.dpToPx(): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(),
        Resources.getSystem().displayMetrics).roundToInt()
}

@MainThread
@Suppress("unused")
fun toastRes(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    // Launching on Dispatchers.Main builds and shows the toast on the main thread, even when the
    // call comes from another thread.
    GlobalScope.launch(Dispatchers.Main) {
        val toast = Toast.makeText(XlogManager.mApplication, "", duration)
        toast.setText(resId)
        toast.show()
    }
}

@MainThread
fun toast(message: String?, duration: Int = Toast.LENGTH_SHORT) {
    if (message.isNullOrBlank()) return
    GlobalScope.launch(Dispatchers.Main) {
        val toast = Toast.makeText(XlogManager.mApplication, "", duration)
        toast.setText(message)
        toast.show()
    }
}

/** The running application (set by XlogManager.init at start). */
fun app(): android.app.Application = XlogManager.mApplication
