/*
 * Builds a fixed tree of directory path strings under one root once, at class load. It hands these
 * paths out through getters, along with a date format and a file filter. The directories
 * themselves are not created here.
 */
package app.storage

import android.os.Build
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

object StoragePaths {
    private val ROOT_DIR: String
    private val GSON_DIR: String
    private val LOGGER_DIR: String
    private val TILE_DIR: String
    private val TMP_DIR: String
    private val UAV_DIR: String
    private val UAV_LOGGER_DIR: String
    private val UAV_TMP_DIR: String
    private val baseStationPath: String
    private val DATE_PATTERN = "yyyyMMdd"
    private val FILE_FILTER: (File) -> Boolean = { file -> FileHelper.accept(file) }

    init {
        // API 29 and above use AppStorage's app external path. Older versions use an "eav" folder
        // under its external storage path.
        ROOT_DIR = if (Build.VERSION.SDK_INT >= 29) {
            AppStorage.getAppExternalPath()
        } else {
            AppStorage.getExternalStoragePath() + File.separator + "eav"
        }

        // The resulting tree is root/gsonline/logger/tmp, root/gsonline/tile, root/uav/logger,
        // root/uav/tmp and root/basestation.
        GSON_DIR = ROOT_DIR + File.separator + "gsonline"

        LOGGER_DIR = GSON_DIR + File.separator + "logger"
        TILE_DIR = GSON_DIR + File.separator + "tile"
        TMP_DIR = LOGGER_DIR + File.separator + "tmp"

        UAV_DIR = ROOT_DIR + File.separator + "uav"

        UAV_LOGGER_DIR = UAV_DIR + File.separator + "logger"
        UAV_TMP_DIR = UAV_DIR + File.separator + "tmp"

        baseStationPath = ROOT_DIR + File.separator + "basestation"
    }

    fun getLoggerDir(): String {
        return LOGGER_DIR
    }

    fun getTmpDir(): String {
        return TMP_DIR
    }

    fun getGsonDir(): String {
        return GSON_DIR
    }

    /**
     * Returns a new instance on each read, so callers never share one SimpleDateFormat, which is
     * not thread-safe.
     */
    val dateFormat: SimpleDateFormat
        get() = SimpleDateFormat(DATE_PATTERN, Locale.getDefault())

    val fileFilter: (File) -> Boolean
        get() = FILE_FILTER

    fun getTileDir(): String {
        return TILE_DIR
    }

    fun getUavLoggerDir(): String {
        return UAV_LOGGER_DIR
    }

    fun getUavTmpDir(): String {
        return UAV_TMP_DIR
    }
}
