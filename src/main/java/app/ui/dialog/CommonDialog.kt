/*
 * A reusable two-button dialog. Its chained setters store texts, listeners and the auto-dismiss
 * flag in fields, and resource ids are turned into strings right away through app(). initViews
 * copies each non-empty text into the layout, leaving the layout's own text otherwise.
 * initListener sends both buttons to onClick, which calls the listener matching the button id.
 */
package app.ui.dialog

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import com.galronix.gs.online.app.R
import app.ui.base.BaseDialog
import app.xlog.app

open class CommonDialog : BaseDialog(), View.OnClickListener {

    /**
     * Set only through setTitleRes, since there is no plain-string title setter.
     */
    private var title: String? = null
    /**
     * Public, so callers can assign it directly as well as through setMessage or setMessageRes.
     */
    var message: String? = null
    private var confirmText: String? = null
    private var cancelText: String? = null
    private var cancelListener: View.OnClickListener? = null
    var confirmListener: View.OnClickListener? = null
    /**
     * Defaults to true, so a click on either button closes the dialog after its listener runs.
     */
    private var autoDismiss = true

    fun setAutoDismiss(isAutoDismiss: Boolean): CommonDialog {
        this.autoDismiss = isAutoDismiss
        return this
    }

    fun setCancelText(@StringRes strResId: Int): CommonDialog {
        this.cancelText = app().getString(strResId)
        return this
    }

    fun setConfirmText(@StringRes strResId: Int): CommonDialog {
        this.confirmText = app().getString(strResId)
        return this
    }

    fun setMessageRes(@StringRes strResId: Int): CommonDialog {
        this.message = app().getString(strResId)
        return this
    }

    fun setMessage(message: String): CommonDialog {
        this.message = message
        return this
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_common
    }

    fun setCancelListener(listener: View.OnClickListener): CommonDialog {
        this.cancelListener = listener
        return this
    }

    fun setConfirmListener(listener: View.OnClickListener): CommonDialog {
        this.confirmListener = listener
        return this
    }

    override fun initListener() {
        requireView().findViewById<Button>(R.id.btnConfirm).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener(this)
    }

    /**
     * Nothing else writes these fields into views, so setters called after this runs do not change
     * what is shown.
     */
    override fun initViews() {

        // TextUtils.isEmpty treats null and "" the same, so either one keeps the layout's text.
        if (!TextUtils.isEmpty(title)) {
            with(requireView().findViewById<TextView>(R.id.tvTitle)) {
                text = title
            }
        }

        if (!TextUtils.isEmpty(message)) {
            with(requireView().findViewById<TextView>(R.id.tvMessage)) {
                text = message
            }
        }

        if (!TextUtils.isEmpty(confirmText)) {
            with(requireView().findViewById<Button>(R.id.btnConfirm)) {
                text = confirmText
            }
        }

        if (!TextUtils.isEmpty(cancelText)) {
            with(requireView().findViewById<Button>(R.id.btnCancel)) {
                text = cancelText
            }
        }
    }

    fun setTitleRes(@StringRes strResId: Int): CommonDialog {
        this.title = app().getString(strResId)
        return this
    }

    /**
     * The listener runs before the dismiss, so it still sees the dialog attached. When autoDismiss
     * is true, the dismiss also runs for a null view or an unmatched id.
     */
    override fun onClick(v: View?) {
        v?.apply {
            when (this.id) {
                R.id.btnConfirm -> confirmListener?.onClick(this)
                R.id.btnCancel -> {
                    cancelListener?.onClick(this)
                }
            }
        }
        if (autoDismiss) {
            this.dismissAllowingStateLoss()
        }
    }
}
