/*
 * Runs the login screen. On creation it starts an app version check, restores the last saved user
 * name, and wires up the login, auth-code, forgot-password and network-switch views. The login
 * button validates the input, then observes the result of `loginViewModel.login` while a loading
 * dialog is shown. Error `-1` offers to reveal the auth-code row, other errors show a toast, and
 * success opens `MainActivity`. The auth-code button observes numbers from `sendAuthCode` and uses
 * them to drive the button's label and the row's visibility.
 */
package com.galronix.gs.online.app.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.check.CheckViewModel
import com.galronix.gs.online.app.ui.main.MainActivity
import g.m.c.a.d.d.user.UserStore
import app.ui.dialog.CommonDialog
import g.m.c.a.d.c.progress.LoadingDialogManager
import view.util.setOnNoDoubleClickListener
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import app.xlog.toast
import app.xlog.toastRes
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.launch
import com.galronix.gs.online.app.ui.debug.NetworkSwitchActivity
import java.util.regex.Pattern

class LoginActivity : BaseActivity() {

    companion object {

        /**
         * Starts a plain intent with no extras, so the screen always opens empty apart from the
         * restored user name.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    private val loginViewModel by viewModels<LoginViewModel>()
    private val checkViewModel by viewModels<CheckViewModel>()

    override fun immersionBarConfig(): ((immersionBar: ImmersionBar) -> Unit)? {
        return {
            it.transparentStatusBar() // 透明状态栏，不写默认透明色
            it.statusBarDarkFont(false)
            it.fitsSystemWindows(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // The version check runs in a coroutine, so the rest of the setup continues without
        // waiting for it.
        launch {
            checkViewModel.checkAppVersion()
        }
        /// 填入上次登录的用户名
        UserStore.getUserName()?.let {
            etUserName.setText(it)
            // When a name is restored, focus moves straight to the password field.
            etPassword.isFocusableInTouchMode = true
            etPassword.isFocusable = true
            etPassword.requestFocus()
        }
        btnLogin.setOnNoDoubleClickListener {
            val userNameString = etUserName.text.toString()
            // This check also rejects an empty password, so nothing further runs until both fields
            // pass.
            if (!isLegalAccount(userNameString)) return@setOnNoDoubleClickListener

            // The auth-code row only becomes visible after the user confirms the error `-1`
            // dialog, and from then on a six-digit code is required.
            if (rlAuthCodeLayout.visibility == View.VISIBLE) {
                if (!isLegalAuthCode(etAuthCode.text.toString())) {
                    return@setOnNoDoubleClickListener
                }
            }


            // The dialog is dismissed on every emission, including a null one, so it never
            // outlives the first result.
            val mDialog = LoadingDialogManager.showDialogWithResId(
                this,
                R.string.in_the_login
            )
            // Each click observes a new LiveData with this activity as owner.
            loginViewModel.login(
                etUserName.text.toString(),
                etPassword.text.toString(),
                etAuthCode.text.toString()
            ).observe(
                this@LoginActivity,
                Observer { loginResult ->
                    mDialog.dismiss()
                    if (loginResult == null) {
                        return@Observer
                    }
                    // `error` and `success` are checked independently, so if both are set, both
                    // branches run.
                    loginResult.error?.let {
                        // -1：需要输入验证码才能继续登录
                        if (it == -1) {
                            val commonDialog = CommonDialog()
                            commonDialog.setMessageRes(R.string.is_continue_login)
                            commonDialog.setConfirmText(R.string.continue_)
                            commonDialog.setConfirmListener {
                                rlAuthCodeLayout.visibility = View.VISIBLE
                                commonDialog.dismiss()
                                etAuthCode.requestFocus()
                            }
                            commonDialog.setCancelText(R.string.cancel)
                            commonDialog.setCancelListener {
                                commonDialog.dismiss()
                            }
                            commonDialog.show(supportFragmentManager, null)
                        } else {
                            // Any error code other than `-1` shows the server's `errorMessage`
                            // text.
                            toast(loginResult.errorMessage)
                        }
                    }
                    loginResult.success?.let {
                        toastRes(R.string.login_success)
                        MainActivity.launch(this, 1)
                        // Finishing removes the login screen, so going back from `MainActivity`
                        // does not return here.
                        finish()
                    }
                }
            )
        }

        btnGetAuthCode.setOnNoDoubleClickListener {
            if (etUserName.text.toString().isEmpty()) {
                toastRes(R.string.error_invalid_account)
                return@setOnNoDoubleClickListener
            }
            loginViewModel.sendAuthCode(etUserName.text.toString()).observe(
                this,
                Observer {
                    // A positive value disables the button and shows it as seconds, so `5` gives
                    // "5s". A value of zero or less re-enables the button with the resend label.
                    btnGetAuthCode.isEnabled = it <= 0
                    btnGetAuthCode.text =
                        if (it <= 0) getString(R.string.resend) else "${it}s"
                    // `-111` also hides the auth-code row, so the next login skips the code check.
                    if (it == -111) {
                        rlAuthCodeLayout.visibility = View.GONE
                    }
                }
            )
        }
        tvForgetPassword?.run {
            // Assigning `flags` replaces every existing paint flag, which is why anti-aliasing is
            // turned back on on the next line.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            paint.isAntiAlias = true
            setOnNoDoubleClickListener {
            }
        }
        btnNetworkSwitch.setOnLongClickListener {
            NetworkSwitchActivity.launch(this)
            // Returning true consumes the long press.
            true
        }
    }

    private fun isLegalAuthCode(authCode: String): Boolean {
        // Emptiness is checked on the field, but the format is checked on the argument. The caller
        // passes the same field text.
        if (etAuthCode.text.toString().isEmpty()) {
            toastRes(R.string.hint_input_auth_code)
            return false
        }
        // The code must be exactly six digits: "012345" passes, while "12345" and "12345a" fail.
        if (!Pattern.compile("^\\d{6}$").matcher(authCode).matches()) {
            toastRes(R.string.auth_code_illegal)
            return false
        }
        return true
    }

    private fun isLegalAccount(userNameString: String): Boolean {
        if (userNameString.isEmpty()) {
            toastRes(R.string.hint_input_account)
            return false
        }
        // Any `@` in the input sends it down the email rule, and the name rules are not tried.
        if ((userNameString.indexOf("@") != -1)) {
            val emailPattern = Pattern.compile("^(([^<>()\\[\\]\\\\.,;:\\s@\"]+(\\.[^<>()\\[\\]\\\\.,;:\\s@\"]+)*)|(\".+\"))@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))\$")
            if (!emailPattern.matcher(userNameString).matches()) {
                toastRes(R.string.account_email_illegal)
                return false
            }
        } else {
            //判断用户名称是否合法
            val namePattern = "^[\\u4E00-\\u9FA5A-Za-z0-9_\\.-]+\$"
            val p = Pattern.compile(namePattern)
            val phonePattern = "^1(3|4|5|6|7|8|9)\\d{9}\$"
            val p2 = Pattern.compile(phonePattern)
            if (!p.matcher(userNameString).matches() && !p2.matcher(userNameString).matches()) {
                toastRes(R.string.account_illegal)
                return false
            }
        }
        //判断密码是否为空
        val userPasswordString = etPassword.text.toString()
        if (userPasswordString.isEmpty()) {
            toastRes(R.string.hint_input_password)
            return false
        }
        return true
    }

}
