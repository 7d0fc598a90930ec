/*
 * A Dialog with a fixed loading layout whose message setLoadingText rewrites. A null context fails
 * at construction through the !! operator.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.galronix.gs.online.app.R

/**
 * The plain progress dialog that LoadingDialogManager shows, one at a time; it reuses the layout of
 * LoadingDialog2 (R.layout.uav_loading_dialog, text view R.id.progress_message).
 *
 * @param touchModal when true a touch outside the dialog dismisses it.
 */
class LoadingDialog(context: Context?, touchModal: Boolean = false) : Dialog(context!!) {
    init {
        setContentView(R.layout.uav_loading_dialog)
        setCanceledOnTouchOutside(touchModal)
    }

    fun setLoadingText(text: String) {
        // The safe call skips the update if the layout has no view with that id.
        findViewById<TextView>(R.id.progress_message)?.text = text
    }
}
