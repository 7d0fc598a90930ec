/*
 * Groups stateless Android helpers: byte counts shown as B, KB, MB or GB text, package version
 * lookups, a connectivity check, an app restart and a jump to the app's settings page. Each method
 * uses only its arguments and the given Context, so calls may come in any order.
 */
package app.common.util

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.os.Process

object AppUtils {

    /**
     * 格式化大小:1024B->1KB,1024K->1M
     */
    fun formatSize(size: Long): String {
        // Picks the largest unit the size reaches, stepping by 1024. MB and KB values above 100
        // drop the decimal, so 153600 gives "150 KB" and 1536 gives "1.5 KB". The default locale
        // sets the separator, which may be a comma.
        if (size >= 1024 * 1024 * 1024) {
            return String.format("%.1f GB", size.toFloat() / (1024 * 1024 * 1024))
        } else if (size >= 1024 * 1024) {
            val result = size.toFloat() / (1024 * 1024)
            return String.format(if (result > 100) "%.0f MB" else "%.1f MB", result)
        } else if (size >= 1024) {
            val result = size.toFloat() / 1024
            return String.format(if (result > 100) "%.0f KB" else "%.1f KB", result)
        } else {
            return String.format("%d B", size)
        }
    }

    /**
     * 格式化大小:1024B->1KB,1024K->1M
     */
    fun formatSize(size: Float): String {
        if (size >= 1024 * 1024 * 1024) {
            return String.format("%.1f GB", size / (1024 * 1024 * 1024))
        } else if (size >= 1024 * 1024) {
            val result = size / (1024 * 1024)
            return String.format(if (result > 100) "%.0f MB" else "%.1f MB", result)
        } else if (size >= 1024) {
            val result = size / 1024
            return String.format(if (result > 100) "%.0f KB" else "%.1f KB", result)
        } else {
            // Below 1024 the fraction is cut off, so 512.9 gives "512 B".
            return String.format("%d B", size.toLong())
        }
    }

    /**
     * 获取versionCode
     *
     * @param context
     * @return versionCode
     */
    @Synchronized
    fun getVersionCode(context: Context): Int {
        var versionCode = 0
        try {
            val pm = context.packageManager
            // Any failure leaves the result at 0, just as getVersionName then returns null.
            versionCode = pm.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return versionCode
    }

    /**
     * 获取versionName
     */
    @Synchronized
    fun getVersionName(context: Context): String? {
        var versionName: String? = null
        try {
            val pm = context.packageManager
            versionName = pm.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return versionName
    }

    fun isNetworkConnected(context: Context): Boolean {
        var result = false
        val connManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns true if any network reports connected. The loop never stops early, which does
        // not change the result.
        for (networkInfo in connManager.allNetworkInfo) {
            if (networkInfo.isConnected) {
                result = true
            }
        }
        return result
    }

    fun restartApp(context: Context, targetClass: Class<*>) {
        val intent = Intent(context, targetClass)
        // NEW_TASK lets a non-Activity context start the activity. The start request is sent
        // before the current process is killed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        Process.killProcess(Process.myPid())
    }

    /**
     * Opens the system settings page of this app, where the user grants the permissions it asks for.
     */
    fun openAppSettings(context: Context) {
        // The package: URI names this app, so the details screen opens on its page.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
