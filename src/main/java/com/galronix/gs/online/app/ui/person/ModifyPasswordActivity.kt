/*
 * Collects the original, new and confirmation passwords, checks them locally, and only when every
 * check passes sends them to ModifyPasswordViewModel, showing a loading dialog until the returned
 * LiveData delivers a result. A Boolean result means success (toast and close) or failure, and a
 * String result is shown as a toast. The activity registers with ModePreferences in onCreate and
 * unregisters in onDestroy.
 */
package com.galronix.gs.online.app.ui.person

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import com.galronix.gs.online.app.R
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import g.m.c.a.d.c.progress.LoadingDialogManager
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import app.xlog.toast
import app.xlog.toastRes
/**
 * 修改密码页面
 */
class ModifyPasswordActivity : BaseActivity() {

    /**
     * Scoped to this activity by viewModels(), so the same instance survives configuration
     * changes.
     */
    private val viewModel: ModifyPasswordViewModel by viewModels()

    companion object {

        fun launch(context: Context) {
            context.startActivity(Intent(context, ModifyPasswordActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy.
        ModePreferences.getInstance().register(this)
        setContentView(R.layout.activity_modify_password)
        findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            modifyPassword()
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            hideKeyboard()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ModePreferences.getInstance().unregister(this)
    }

    private fun modifyPassword() {
        val etOriginalPassword = findViewById<EditText>(R.id.etOriginalPassword).text.toString()
        val etNewPassword = findViewById<EditText>(R.id.etNewPassword).text.toString()
        val etConfirmPassword = findViewById<EditText>(R.id.etConfirmPassword).text.toString()
        // Checks run in order and stop at the first failure, so only one toast appears; each field
        // needs at least 6 characters, e.g. a 5-character original password shows the
        // original-password prompt even if the other fields are also wrong.
        if (TextUtils.isEmpty(etOriginalPassword) || etOriginalPassword.length < 6) {
            toastRes(R.string.please_input_original_password)
        } else if (TextUtils.isEmpty(etNewPassword) || etNewPassword.length < 6 || TextUtils.isEmpty(
                etConfirmPassword
            ) || (etConfirmPassword.length < 6)
        ) {
            toastRes(R.string.please_input_password)
        } else if (etNewPassword != etConfirmPassword) {
            toastRes(R.string.password_not_match)
        } else {
            // Dismissed on the first value the LiveData emits.
            val dialog = LoadingDialogManager.showDialogWithResId(this, R.string.in_the_commit)
            // Arguments go new password first, then original, matching the ViewModel signature;
            // each click that passes validation starts a new request with its own observer.
            viewModel.modifyPassword(etNewPassword, etOriginalPassword).observe(this) {
                dialog.dismiss()
                // A result is either a Boolean or a server message String; other types are
                // ignored.
                if (it is Boolean) {
                    if (it) {
                        toastRes(R.string.password_modify_success)
                        finish()
                    } else {
                        toastRes(R.string.password_modify_fail)
                    }
                } else if (it is String) {
                    toast(it)
                }
            }
        }
    }
}
