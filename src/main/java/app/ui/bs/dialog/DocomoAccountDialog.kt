package app.ui.bs.dialog

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.galronix.gs.online.app.R
import app.common.util.RsaEncryptor
import com.galronix.gs.online.app.global.ViewIds
import com.galronix.gs.online.app.ui.dialog.base.BaseDialog
import uav.control.UavManager
import com.galronix.gs.online.app.view.util.setOnNoDoubleClickListener
import com.galronix.gs.online.app.xlog.toastRes
import kotlinx.coroutines.launch

/**
 * Dialog that takes a Docomo user ID and password, encrypts both with RsaEncryptor and passes them
 * to the current UAV's login.
 */
class DocomoAccountDialog : BaseDialog() {
    override fun initListener() {
        requireView().findViewById<LinearLayout>(ViewIds.llRight).setOnNoDoubleClickListener {
            this.dismissAllowingStateLoss()
        }
        requireView().findViewById<Button>(ViewIds.btn_cancel).setOnNoDoubleClickListener {
            this.dismissAllowingStateLoss()
        }
        requireView().findViewById<Button>(ViewIds.btn_confirm).setOnNoDoubleClickListener {
            val userName = requireView().findViewById<EditText>(ViewIds.etUserId).text
            val password = requireView().findViewById<EditText>(ViewIds.etPassword).text
            // Both fields must be non-empty; otherwise a toast asks for the account and nothing is
            // sent.
            if (userName.isNullOrEmpty() || password.isNullOrEmpty()) {
                toastRes(R.string.please_input_docomo_account)
            } else {
                // The fields are read again inside the coroutine as plain strings, so the values
                // encrypted are the ones present when it runs.
                launch {
                    val userNameText = requireView().findViewById<EditText>(ViewIds.etUserId).text.toString()
                    val passwordText = requireView().findViewById<EditText>(ViewIds.etPassword).text.toString()
                    r.a.a.b("before RSA userName: $userNameText")
                    val encryUserName = RsaEncryptor.encrypt(userNameText)
                    val encryPassword = RsaEncryptor.encrypt(passwordText)
                    r.a.a.b("after RSA userName: $encryUserName")
                    // If there is no current UAV, the login call is skipped without any message.
                    UavManager.getCurrentUav()?.login(encryUserName, encryPassword)
                }
            }
        }
    }

    override fun initViews() {
        requireView().findViewById<TextView>(ViewIds.tvTitle).text = getString(R.string.input_docomo_account)
    }

    override fun getContentViewId() = R.layout.dialog_docomo_account
}
