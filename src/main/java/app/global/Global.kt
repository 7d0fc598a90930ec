/*
 * Top-level helpers shared across the app: they reach the activity that App records as current,
 * build a version label, and show a toast that is also spoken by text-to-speech. The toast helpers
 * post their work to the main dispatcher, so the toast and then the speech run on the main thread.
 */
package app.global

import app.xlog.XlogManager
import android.content.Context
import android.widget.Toast
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.common.util.AppUtils
import app.storage.LogNameFormatter
import app.net.api.ServerConfig
import app.tts.TtsManager
import app.xlog.toast
import app.xlog.toastRes
import com.galronix.gs.online.app.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun getActivity(): FragmentActivity? {
    // Returns null when no activity is recorded; a non-null current activity that is not a
    // FragmentActivity makes the cast throw.
    return App.instance.currentActivity as FragmentActivity?
}

fun getFragmentManager(): FragmentManager? {
    return getActivity()?.supportFragmentManager
}

fun getVersionInfo(context: Context): String {
    val serverType = LogNameFormatter.formatName(ServerConfig.serverType)
    val buildType = LogNameFormatter.formatName("release")

    // Joins the formatted server type and build type with the version name and code, as in
    // "v2.1(21)".
    return "$serverType$buildType v${AppUtils.getVersionName(context)}(${AppUtils.getVersionCode(context)})"
}

@MainThread
fun toastResource(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    // The launched coroutine runs asynchronously, so the caller returns before the toast is shown
    // or spoken.
    GlobalScope.launch(Dispatchers.Main) {
        toastRes(resId, duration)

        TtsManager.speakRes(resId)
    }
}

@MainThread
fun toastText(text: String, duration: Int = Toast.LENGTH_SHORT) {
    GlobalScope.launch(Dispatchers.Main) {
        toast(text, duration)

        TtsManager.speak(text)
    }
}
