/*
 * Sets up native Xlog file logging and routes Timber into it through XlogTree.
 */
package app.xlog

import android.app.Application
import app.storage.StoragePaths
import app.storage.XlogTree
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog
import timber.log.Timber

object XlogManager {

    @JvmStatic
    lateinit var mApplication: Application
        private set

    fun init(app: Application) {
        // The application must be stored before initXlog, which reads its filesDir for the cache
        // path.
        this.mApplication = app
        initXlog()
        Timber.plant(XlogTree(app))
    }

    fun initXlog() {
        System.loadLibrary("c++_shared")
        System.loadLibrary("marsxlog")
        val logPath = StoragePaths.getLoggerDir()
        val cachePath = "${mApplication.filesDir}/xlog"
        // The Xlog implementation is set before the appender opens, and console output is turned
        // off so entries are not echoed to the console.
        Log.setLogImp(Xlog())
        Log.setConsoleLogOpen(false)
        Log.appenderOpen(2,
            0, cachePath, logPath,
            "gs", 0)
    }
}
