/*
 * Closes the given dialog when a view using this listener is clicked; the clicked view is ignored.
 */
package com.galronix.gs.online.app.ui.main

import android.view.View
import app.ui.dialog.CommonDialog

internal class CancelDialogClickListener(private val confirmDialog: CommonDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        confirmDialog.dismiss()
    }

}
