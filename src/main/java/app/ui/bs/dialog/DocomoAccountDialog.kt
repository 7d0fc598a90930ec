/*
 * Collects a Docomo user ID and password, RSA-encrypts both with RsaEncryptor and passes them to
 * the current UAV's connectDocomo. The close area and cancel button only dismiss, while confirm
 * validates the input, encrypts it and sends it.
 */
package app.ui.bs.dialog

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.galronix.gs.online.app.R
import app.common.util.RsaEncryptor
import app.ui.base.BaseDialog
import uav.control.UavManager
import view.util.setOnNoDoubleClickListener
import app.xlog.toastRes
import kotlinx.coroutines.launch
import timber.log.Timber

class DocomoAccountDialog : BaseDialog() {
    override fun initListener() {
        // dismissAllowingStateLoss dismisses even after the state has been saved, instead of
        // throwing.
        requireView().findViewById<LinearLayout>(R.id.llRight).setOnNoDoubleClickListener {
            this.dismissAllowingStateLoss()
        }
        requireView().findViewById<Button>(R.id.btn_cancel).setOnNoDoubleClickListener {
            this.dismissAllowingStateLoss()
        }
        requireView().findViewById<Button>(R.id.btn_confirm).setOnNoDoubleClickListener {
            val userName = requireView().findViewById<EditText>(R.id.etUserId).text
            val password = requireView().findViewById<EditText>(R.id.etPassword).text
            // Empty input only shows a toast, and nothing is encrypted or sent. Confirm never
            // dismisses the dialog.
            if (userName.isNullOrEmpty() || password.isNullOrEmpty()) {
                toastRes(R.string.please_input_docomo_account)
            } else {
                launch {
                    // The fields are read again inside the coroutine and converted to Strings
                    // before encryption.
                    val userNameText = requireView().findViewById<EditText>(R.id.etUserId).text.toString()
                    val passwordText = requireView().findViewById<EditText>(R.id.etPassword).text.toString()
                    Timber.e("before RSA userName: $userNameText")
                    val encryUserName = RsaEncryptor.encrypt(userNameText)
                    val encryPassword = RsaEncryptor.encrypt(passwordText)
                    Timber.e("after RSA userName: $encryUserName")
                    // With no current UAV, the safe call skips connecting and gives no feedback.
                    UavManager.currentUav?.connectDocomo(encryUserName, encryPassword)
                }
            }
        }
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.input_docomo_account)
    }

    override fun getContentViewId() = R.layout.dialog_docomo_account
}
