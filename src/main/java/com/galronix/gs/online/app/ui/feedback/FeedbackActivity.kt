/*
 * Lets the user type up to 128 characters of feedback and submit it through FeedbakViewModel. In
 * onCreate, the toolbar's back arrow hides the keyboard and closes the screen, and its commit item
 * checks the input, shows a loading dialog and observes the returned LiveData. A String result is
 * toasted as it is, true toasts success and finishes, and false toasts an error. ModePreferences
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.galronix.gs.online.app.ui.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import com.galronix.gs.online.app.R
import g.m.c.a.d.c.progress.LoadingDialogManager
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import app.xlog.toast
import app.xlog.toastRes
import androidx.lifecycle.Observer
import com.galronix.gs.online.sdk.ui.base.BaseActivity

class FeedbackActivity : BaseActivity() {

    companion object {
        fun launch(context: Context) {
            context.startActivity(
                Intent(context, FeedbackActivity::class.java)
            )
        }
    }

    private val feedbakViewModel: FeedbakViewModel by viewModels()

    private val MAXLENGTH = 128

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ModePreferences.getInstance().register(this)
        setContentView(R.layout.activity_feedback)
        findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.title_feedback)
            setNavigationOnClickListener {
                hideKeyboard()
                finish()
            }
            inflateMenu(R.menu.menu_commit)
        }.let { toolbar ->
            findViewById<TextView>(R.id.tvCount).text = "0/${MAXLENGTH}"
            // LengthFilter caps the raw text, spaces included, at MAXLENGTH characters.
            findViewById<EditText>(R.id.etContent).filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(MAXLENGTH)
            )
            findViewById<EditText>(R.id.etContent).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        // The counter shows the trimmed length, so input "  ab " reads 2/128 while
                        // the filter counts all 5 characters.
                        val length = s.trim().length
                        findViewById<TextView>(R.id.tvCount).text = "${length}/${MAXLENGTH}"
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
            toolbar.setOnMenuItemClickListener { item ->
                if(item.itemId == R.id.action_commit){
                    // The check uses untrimmed text, so input of only spaces passes and gets
                    // submitted even though the counter shows 0.
                    if(findViewById<EditText>(R.id.etContent).text.toString().isNullOrEmpty()){
                        toastRes(R.string.hint_please_input_feedback)
                        // Nothing to submit: consume the click
                        return@setOnMenuItemClickListener true
                    }else{
                        val dialog =
                            LoadingDialogManager.showDialogWithResId(
                                this@FeedbackActivity, R.string.in_the_commit
                            )
                        // Each tap starts a new request and a new observer; feedBack emits one
                        // value per call, and the first emission closes the dialog.
                        feedbakViewModel.feedBack(findViewById<EditText>(R.id.etContent).text.toString()).observe(this, Observer {
                            dialog.dismiss()
                            when(it){
                                is String -> {
                                    toast(it)
                                }
                                is Boolean -> {
                                    // Only true closes the screen; on false the text stays so the
                                    // user can retry.
                                    if(it){
                                        toastRes(R.string.hint_feedback_upload_success)
                                        finish()
                                    }else{
                                        toastRes(R.string.feedback_error)
                                    }
                                }
                            }
                        })
                    }
                }
                // Returning false reports the click as not consumed; only the empty-input branch
                // returns true.
                false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ModePreferences.getInstance().unregister(this)
    }

}
