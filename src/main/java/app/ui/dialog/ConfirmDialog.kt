/*
 * A one-button notice dialog whose setters return the dialog through apply for chaining. initViews
 * fills in the title, message and button text when they are non-empty, and sets the message
 * gravity from a flag. Pressing the button dismisses the dialog first and then calls
 * confirmListener.
 */
package app.ui.dialog

import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import com.galronix.gs.online.app.R
import app.ui.base.BaseDialog
import app.xlog.app

class ConfirmDialog : BaseDialog() {

    private var title: String? = null
    private var message: String? = null
    private var confirmText: String? = null
    private var confirmListener: View.OnClickListener? = null
    /**
     * Off by default, which gives Gravity.CENTER. setMessageVerticalCenter can only switch it on.
     */
    private var messageVerticalCenter = false

    fun setTitleRes(@StringRes titleResId: Int) = apply {
        title = app().getString(titleResId)
    }

    fun setConfirmText(@StringRes strResId: Int) = apply {
        confirmText = app().getString(strResId)
    }

    fun setMessageRes(@StringRes strResId: Int) = apply {
        message = app().getString(strResId)
    }

    fun setMessage(msg: String) = apply {
        message = msg
    }

    fun setMessageVerticalCenter() = apply {
        messageVerticalCenter = true
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_confirm
    }


    fun setConfirmListener(listener: View.OnClickListener) = apply {
        this.confirmListener = listener
    }


    override fun initListener() {
        requireView().findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // Dismiss comes before the listener call, the reverse of CommonDialog, so the listener
            // runs with the dialog already closing.
            this.dismissAllowingStateLoss()
            confirmListener?.onClick(it)
        }
    }

    override fun initViews() {
        if (!title.isNullOrEmpty()) {
            // The title view is made visible only when a title is set. Otherwise its visibility
            // stays as the layout defines it.
            requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTitle).text = title
        }

        if (message.isNullOrEmpty().not()) {
            requireView().findViewById<TextView>(R.id.tvMessage).text = message
        }

        if (confirmText.isNullOrEmpty().not()) {
            requireView().findViewById<Button>(R.id.btnConfirm).text = confirmText
        }

        if (messageVerticalCenter) {
            requireView().findViewById<TextView>(R.id.tvMessage).gravity = Gravity.CENTER_VERTICAL
        } else {
            requireView().findViewById<TextView>(R.id.tvMessage).gravity = Gravity.CENTER
        }
    }
}
