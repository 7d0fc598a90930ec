package app.storage

import android.content.Context
import com.tencent.mars.xlog.Log
import timber.log.Timber

/**
 * Timber tree that forwards log output to xlog.
 */
class XlogTree(context: Context) : Timber.DebugTree() {

    private fun callerTag(): String? {
        // Index 4 skips this helper, the overriding method and the logging frames above it to
        // reach the caller; stripped or shrunk stacks fail the check.
        val stackTrace = Throwable().stackTrace
        check(stackTrace.size > 5) { "Synthetic stacktrace didn't have enough elements: are you using proguard?" }
        // A null tag drops the message.
        return createStackElementTag(stackTrace[4])
    }

    override fun a(message: String?, vararg args: Any?) {
        callerTag()?.let { Log.d(it, message) }
    }

    override fun b(message: String?, vararg args: Any?) {
        callerTag()?.let { Log.e(it, message) }
    }

    override fun d(t: Throwable, message: String?, vararg args: Any?) {
        // Forwards the throwable with its stack trace rather than just the message.
        callerTag()?.let { Log.printErrStackTrace(it, t, message) }
    }

    override fun h(message: String?, vararg args: Any?) {
        callerTag()?.let { Log.i(it, message) }
    }

    /**
     * Only INFO and higher priorities are logged.
     */
    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority >= android.util.Log.INFO
    }
}
