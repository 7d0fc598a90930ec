/*
 * A BaseDialog fragment that stores progress and message in fields and pushes them to its views
 * when they exist, so values set before showing are applied by initViews. newInstance puts the
 * cancelable flag and starting message into the arguments, which initViews reads.
 */
package app.ui.dialog

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import com.galronix.gs.online.app.R
import app.ui.base.BaseDialog

/**
 * A dialog with a message and a 0-100 progress bar; both may be set before it shows.
 */
class ProgressDialog : BaseDialog() {
    private var progress = 0
    private var message: String? = null

    override fun getContentViewId(): Int = R.layout.dialog_progress

    fun setProgress(progress: Int) {
        this.progress = progress
        // With no view yet, only the field changes. Values are not clamped, so 150 shows as "150%"
        // while the bar limits itself to its max.
        view?.findViewById<ProgressBar>(R.id.progressBar)?.progress = progress
        view?.findViewById<TextView>(R.id.tvProgress)?.text = "$progress%"
    }

    fun setMessage(message: String) {
        this.message = message
        view?.findViewById<TextView>(R.id.tvMessage)?.text = message
    }

    override fun initViews() {
        // requireArguments throws IllegalStateException for an instance created without arguments,
        // as newInstance would supply.
        isCancelable = requireArguments().getBoolean(CANCELABLE)
        // A message set before showing wins over the one in the arguments.
        message = message ?: requireArguments().getString(MESSAGE)
        message?.let { setMessage(it) }
        setProgress(progress)
    }

    override fun initListener() {}

    companion object {
        private const val CANCELABLE = "cancelable"
        private const val MESSAGE = "message"

        fun newInstance(cancelable: Boolean, message: String = ""): ProgressDialog =
            ProgressDialog().apply {
                arguments = Bundle().apply {
                    putBoolean(CANCELABLE, cancelable)
                    putString(MESSAGE, message)
                }
            }
    }
}
