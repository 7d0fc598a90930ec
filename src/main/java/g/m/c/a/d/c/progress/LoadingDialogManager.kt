/*
 * Tracks one loading dialog at a time: every show variant ends in the synchronized showDialog,
 * which dismisses and drops any dialog still held before creating, showing and labelling a new
 * one. The held dialog is the shared state that dismissCurrent clears. showDialogForDuration
 * instead schedules a one-shot dismissal of the dialog it opened, on a new Timer.
 */
package g.m.c.a.d.c.progress

import android.app.Dialog
import android.content.Context
import app.ui.dialog.LoadingDialog
import java.util.Timer
import java.util.TimerTask

object LoadingDialogManager {
    /**
     * Volatile so that dismissCurrent, which is not synchronized, sees the dialog that showDialog
     * last set on another thread.
     */
    @Volatile
    private var dialog: LoadingDialog? = null

    fun showDialogWithResId(
        context: Context,
        loadingText: Int,
        touchModal: Boolean = false
    ): Dialog {
        return showDialog(context, context.getString(loadingText), touchModal)
    }

    @Synchronized
    fun showDialog(activity: Context?, loadingText: String?, touchModal: Boolean = false): Dialog {
        dialog?.apply {
            if (isShowing) {
                dismiss()
            }
            dialog = null
        }
        dialog = LoadingDialog(activity, touchModal)
        dialog?.show()
        // Null text, as showDefaultDialog passes, skips setLoadingText entirely.
        loadingText?.let {
            dialog?.setLoadingText(it)
        }
        return dialog!!
    }

    fun showDefaultDialog(context: Context, touchModal: Boolean = false): Dialog {
        return showDialog(context, null, touchModal)
    }

    fun showDialogForDuration(context: Context, touchModal: Boolean, duration: Long) {
        val dialog = showDefaultDialog(context, touchModal)
        // The task holds this exact dialog, so if a later showDialog has replaced it, the timer
        // still dismisses only this one; the delay is in milliseconds.
        Timer().schedule(DismissTask(dialog), duration)
    }

    fun dismissCurrent() {
        dialog?.dismiss()
        dialog = null
    }

    private class DismissTask(private val dialog: Dialog): TimerTask() {
        override fun run() {
            dialog.dismiss()
        }

    }
}
