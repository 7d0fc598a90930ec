/*
 * Dialog offering recovery, go-home, forced-landing and cancel actions, each guarded by a
 * confirmation dialog. A button click opens a CommonDialog as a child of this dialog. When that
 * dialog is confirmed, the caller's listener gets the pressed button's id and this dialog closes.
 * Cancel closes this dialog without calling the listener. newInstance stores the gravity in the
 * arguments, and onCreate reads it back.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.galronix.gs.online.app.R
import app.ui.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_recovery_mission.*

class RecoveryMissionDialog : BaseDialog(), View.OnClickListener {
    // Must be set through setListener before any confirmation is accepted. Reading an unset
    // lateinit property throws UninitializedPropertyAccessException.
    private lateinit var listener: (id: Int) -> Unit

    fun setListener(listener: (id: Int) -> Unit): RecoveryMissionDialog {
        this.listener = listener
        return this
    }

    // Each of these is replaced by a new CommonDialog on every click of its button.
    private lateinit var mRecoveryDialog: CommonDialog

    private lateinit var mGohomeDialog: CommonDialog
    private lateinit var mForceLandingDialog: CommonDialog

    override fun getContentViewId(): Int
        = R.layout.dialog_recovery_mission

    override fun initViews() {
    }

    override fun initListener() {
        btnRecovery.setOnClickListener(this)
        btnGohome.setOnClickListener(this)
        btnForceLanding.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each action button follows the same steps: build a confirmation, pass this button's id
        // to the listener on confirm, then dismiss this dialog.
        when (v!!.id) {
            R.id.btnRecovery -> {
                mRecoveryDialog = CommonDialog().setMessageRes(R.string.is_confirm_resume)
                    .setConfirmListener{ listener.invoke(R.id.btnRecovery); dismissAllowingStateLoss() }
                // Shown through childFragmentManager, so the confirmation is tied to this dialog's
                // lifetime.
                if (!mRecoveryDialog.isVisible) mRecoveryDialog.show(childFragmentManager, null)
            }
            R.id.btnGohome -> {
                mGohomeDialog = CommonDialog().setMessageRes(R.string.is_confirm_gohome)
                    .setConfirmListener { listener.invoke(R.id.btnGohome); dismissAllowingStateLoss() }
                if (!mGohomeDialog.isVisible) mGohomeDialog.show(childFragmentManager, null)
            }
            R.id.btnForceLanding -> {
                mForceLandingDialog = CommonDialog().setMessageRes(R.string.is_confirm_force_loading)
                    .setConfirmListener { listener.invoke(R.id.btnForceLanding); dismissAllowingStateLoss() }
                if (!mForceLandingDialog.isVisible) mForceLandingDialog.show(childFragmentManager, null)
            }
            // Closes at once and does not call the listener.
            R.id.btnCancel -> dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(gravity: Int = Gravity.CENTER, isDraggable: Boolean = true): RecoveryMissionDialog {
            val dialog = RecoveryMissionDialog()
            val bundle = Bundle()
            // Only the gravity goes into the bundle under "value1"; onCreate reads the same key
            // back.
            bundle.putInt("value1", gravity)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the dialog was built without arguments, so create it through
        // newInstance.
        mGravity = requireArguments().getInt("value1")
    }
}
