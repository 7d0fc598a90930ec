/*
 * Resumes the suspended coroutine with false when the view this listener is attached to is
 * clicked.
 */
package com.galronix.gs.online.app.ui.uav

import android.view.View
import kotlinx.coroutines.CancellableContinuation

class DisconnectApDialogClickListener(private val coroutine: CancellableContinuation<Boolean>) : View.OnClickListener {
    override fun onClick(v: View?) = coroutine.resume(false) { }
}
