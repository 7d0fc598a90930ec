/*
 * Confirm/cancel prompt that passes each button click to the listener the caller supplied. By
 * default it then dismisses itself. Callers can turn that off with setAutoDismiss to keep the
 * prompt open after a click.
 */
package app.ui.dialog

import android.view.View
import com.galronix.gs.online.app.R
import app.ui.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_trasition_point_prompt.*

class TransitionPointPromptDialog : BaseDialog(), View.OnClickListener {
    // Optional; a null listener means a click only triggers the auto-dismiss.
    private var cancelListener: View.OnClickListener? = null

    fun setCancelListener(listener: View.OnClickListener): TransitionPointPromptDialog{
        this.cancelListener = listener
        return this
    }

    private var confirmListener: View.OnClickListener? = null

    fun setConfirmListener(listener: View.OnClickListener): TransitionPointPromptDialog{
        this.confirmListener = listener
        return this
    }

    // True by default, so the prompt closes after either button unless the caller turns this off.
    private var autoDismiss = true

    fun setAutoDismiss(isAutoDismiss : Boolean) : TransitionPointPromptDialog{
        this.autoDismiss = isAutoDismiss
        return this
    }

    override fun getContentViewId(): Int
        = R.layout.dialog_trasition_point_prompt

    override fun initViews() {
    }

    override fun initListener() {
        btnConfirm.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnConfirm -> {
                confirmListener?.onClick(v)
            }
            R.id.btnCancel -> {
                cancelListener?.onClick(v)
            }
        }
        // Runs after the listener for both buttons, so the listener still sees the prompt open
        // when it runs.
        if (autoDismiss) dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
