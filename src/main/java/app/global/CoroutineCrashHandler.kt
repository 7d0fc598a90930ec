/*
 * Reports each exception that escapes a coroutine through Timber, then closes the xlog appender.
 */
package app.global

import com.tencent.mars.xlog.Log
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

class CoroutineCrashHandler : CoroutineExceptionHandler {

    /**
     * Registering under the standard key lets a coroutine context hold this as its exception
     * handler.
     */
    override val key = CoroutineExceptionHandler.Key

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.e(exception)

        // Close log file forcely.
        Log.appenderClose()
    }
}
