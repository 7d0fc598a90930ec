/*
 * File-private listener that dismisses the given dialog on click, behaving the same as
 * CancelDialogClickListener.
 */
package com.galronix.gs.online.app.ui.main

import android.view.View
import app.ui.dialog.CommonDialog

private class DismissDialogClickListener(private val confirmDialog: CommonDialog): View.OnClickListener{
    override fun onClick(v: View?) {
        confirmDialog.dismiss()
    }

}
