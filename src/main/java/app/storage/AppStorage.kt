/*
 * Resolves storage root paths as absolute strings, using the Application held by XlogManager and
 * the Environment class.
 */
package app.storage

import android.os.Environment
import app.xlog.XlogManager

/**
 * Where the app's storage roots are. Callers once imported it also as app.core.storage.AppStorage,
 * and as getScopedStoragePath/getLegacyStoragePath: one thing under those names.
 */
object AppStorage {

    /**
     * The application's own folder on external storage (Android/data/<package>/files), which from
     * API 29 needs no storage permission; the internal files dir when external storage is not
     * available.
     */
    fun getAppExternalPath(): String {
        val app = XlogManager.mApplication
        // getExternalFilesDir returns null when shared storage is not mounted; the fallback keeps
        // the result non-null.
        return (app.getExternalFilesDir(null) ?: app.filesDir).absolutePath
    }

    /**
     * The root of shared external storage, used before API 29.
     */
    fun getExternalStoragePath(): String {
        // Reading this path from API 29 on needs legacy storage access.
        return Environment.getExternalStorageDirectory().absolutePath
    }
}
