/*
 * A dialog base that inflates its layout once, keeps that view across view recreations, and gives
 * each view lifetime its own main-thread coroutine scope. onCreate stores the activity,
 * onCreateView sets up the dialog window and attaches the cached view, onViewCreated builds the
 * coroutine context and then calls initViews and initListener, and onDestroyView cancels that
 * context. Code that launches coroutines before onViewCreated hits the uninitialized lateinit
 * coroutineContext. Uncaught coroutine failures are logged and shown as a toast.
 */
package app.ui.base

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import app.xlog.toast
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import timber.log.Timber

abstract class BaseDialog(private val isCancellable: Boolean = false, private val isCanceledOnTouchOutside: Boolean =false) : DialogFragment(), CoroutineScope {
    override lateinit var coroutineContext: CoroutineContext

    var mContext: Context? = null
    var rootView: View? = null
    var mGravity: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
    }

    /**
     * Consumes back-key events, both down and up, so back never dismisses the dialog, even when
     * isCancellable is true.
     */
    private object BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(isCancellable)
            setCanceledOnTouchOutside(isCanceledOnTouchOutside)
            setOnKeyListener(BackKeyListener)
        }

        dialog?.window?.apply {
            // mGravity is read here, so a subclass must set it before the view is created.
            setGravity(mGravity)
            // A fully transparent background lets the layout draw its own shape.
            setBackgroundDrawable(ColorDrawable(0x00000000))
        }
        // The view is inflated only the first time and reused after that, so it is first detached
        // from any earlier parent, since a view with a parent cannot be added again.
        if (rootView == null) {
            rootView = inflater.inflate(getContentViewId(), container, false)
            ModePreferences.getInstance().applyTo(rootView)
        }

        (rootView?.parent?.let { it as ViewGroup })?.removeView(rootView)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cancel()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Sets the window to full width and content height on each start.
        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new SupervisorJob is created here because the previous one was cancelled in
        // onDestroyView; with Main.immediate, a launch from the main thread starts without
        // redispatching.
        coroutineContext = SupervisorJob() + Dispatchers.Main.immediate + ToastErrorHandler()

        if (rootView != null) {
            initViews()
            initListener()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Showing after the state is saved would throw, so the call is skipped; a non-null tag
        // means this instance was already shown once.
        if (manager.isStateSaved) {
            return
        }
        if (isAdded || isVisible || isRemoving || getTag() != null) {
            return
        }
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    abstract fun initViews()
    abstract fun getContentViewId(): Int
    abstract fun initListener()

    /**
     * Prefers the cause's message, so a wrapper exception whose cause says "timeout" toasts
     * "timeout".
     */
    class ToastErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, e: Throwable) {
            val msg = e.cause?.message ?: e.message
            Timber.e(e)
            toast(msg)
        }
    }

}
