package com.galronix.gs.online.app.ui.log

import android.view.View
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the dialog's coroutine with true when the confirm view is clicked.
 */
class ConnectUavApConfirmListener(private val coroutine: CancellableContinuation<Boolean>) : View.OnClickListener {
    override fun onClick(v: View) {
        coroutine.resume(true, ConnectUavApConfirmCallback)
    }
}
