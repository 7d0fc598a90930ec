package app.storage

import android.content.Context
import com.tencent.mars.xlog.Log
import timber.log.Timber
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Timber tree that forwards log output to xlog.
 */
class XlogTree(context: Context) : Timber.DebugTree() {

    /**
     * [tag] is the caller's tag, which DebugTree works out from the stack (the calling class's
     * simple name) unless one was given with Timber.tag. A null tag drops the message.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (tag == null) return
        when {
            // Forwards the throwable with its stack trace rather than just the message.
            t != null -> Log.printErrStackTrace(tag, t, withoutStackTrace(message, t))
            priority >= android.util.Log.ERROR -> Log.e(tag, message)
            priority == android.util.Log.WARN -> Log.w(tag, message)
            priority == android.util.Log.INFO -> Log.i(tag, message)
            else -> Log.d(tag, message)
        }
    }

    /**
     * Timber has already appended t's stack trace to the message; printErrStackTrace adds it
     * itself, so it is cut off here to be written once.
     */
    private fun withoutStackTrace(message: String, t: Throwable): String {
        val sw = StringWriter(256)
        PrintWriter(sw, false).use { t.printStackTrace(it) }
        return message.removeSuffix(sw.toString()).trimEnd('\n')
    }

    /**
     * Only INFO and higher priorities are logged.
     */
    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority >= android.util.Log.INFO
    }
}
