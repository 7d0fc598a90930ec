/*
 * A fragment base whose coroutine scope follows the view lifetime. onViewCreated creates a fresh
 * context and onDestroyView cancels it, so launches belong between those two calls. Failures are
 * logged, and a toast is shown for every failure that is not a Retrofit HttpException.
 */
package app.ui.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.xlog.toast
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import retrofit2.HttpException
import timber.log.Timber

open class BaseFragment : Fragment(), CoroutineScope {
    override lateinit var coroutineContext: CoroutineContext

    class ApiErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, e: Throwable) {
            val msg = e.cause?.message ?: e.message
            Timber.e(e)
            // HTTP errors are only logged, not toasted.
            if (e !is HttpException)
                toast(msg)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because the job is a supervisor, one failing child does not cancel its siblings.
        coroutineContext = SupervisorJob() + Dispatchers.Main.immediate + ApiErrorHandler()
    }
}
