/*
 * Supplies a device identifier that stays the same across calls. getDeviceId first returns the
 * copy held in memory. Otherwise it reads a hidden file in external storage. If that file has no
 * value, it takes the Android ID, or failing that a new UUID without dashes, and writes that value
 * back to the file. The file path is fixed when the object is initialised: the app-specific
 * external directory from API 29, and the shared external storage root below that.
 */
package app.common.util

import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import app.xlog.XlogManager
import timber.log.Timber
import app.storage.AppStorage
import java.io.File
import java.util.UUID

object DeviceId {
    var idFilePath: String? = null

    init {
        idFilePath =
            (if (Build.VERSION.SDK_INT >= 29) AppStorage.getAppExternalPath() else AppStorage.getExternalStoragePath()) +
                File.separator + ".0b92f98c7522963a"
        Timber.e(idFilePath)
    }

    @Volatile
    private var cachedId: String? = null

    fun getAndroidId(): String? {
        return try {
            Settings.Secure.getString(
                XlogManager.mApplication.contentResolver,
                Settings.Secure.ANDROID_ID
            ).takeIf {
                // An empty Android ID becomes null, so getDeviceId falls through to generating a
                // UUID.
                !TextUtils.isEmpty(it)
            }
        } catch (e: Exception) {
            null
        }
    }

    @Synchronized
    fun getDeviceId(): String {
        // The method is synchronized, so concurrent first calls are serialised and only one of
        // them resolves and writes the id before the cache is set.
        cachedId?.let { return it }

        var id = readIdFromFile()
        if (id == null) {
            id = getAndroidId()
            if (id == null) {
                id = generateUuid()
            }
            writeIdToFile(id)
        }
        cachedId = id
        return id
    }

    fun readIdFromFile(): String? {
        try {
            idFilePath?.let { path ->
                val file = File(path)
                if (file.exists()) {
                    return file.readText()
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }

    fun generateUuid(): String =
        UUID.randomUUID().toString().replace("-", "")

    fun writeIdToFile(id: String): String {
        idFilePath?.let { path ->
            try {
                val file = File(path)
                if (!file.exists()) file.createNewFile()
                file.writeText(id)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        return id
    }
}
