/*
 * Builds and shows a confirmation dialog asking whether to log out. Its confirm button runs
 * ConfirmLogoutButtonClickListener, and its cancel button only dismisses the dialog.
 */
package com.galronix.gs.online.app.ui.main

import android.view.View
import app.ui.dialog.CommonDialog
import com.galronix.gs.online.app.R

internal class ConfirmLogoutClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val confirmDialog = CommonDialog()
        confirmDialog.setTitleRes(R.string.tip)
        confirmDialog.setMessageRes(R.string.hint_confirm_logout)
        confirmDialog.setConfirmText(R.string.confirm)
        confirmDialog.setConfirmListener(ConfirmLogoutButtonClickListener(activity))
        confirmDialog.setCancelListener(CancelDialogClickListener(confirmDialog))
        // With a null tag, the dialog is added to the fragment manager without a name to look it
        // up by.
        confirmDialog.show(activity.supportFragmentManager, null)
    }

}
