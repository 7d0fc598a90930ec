/*
 * Click listener that resumes the coroutine waiting on the disconnect dialog with true;
 * cancellation gets a no-op handler.
 */
package com.galronix.gs.online.app.ui.log

import android.view.View
import kotlinx.coroutines.CancellableContinuation

class DisconnectUavApConfirmListener(private val coroutine: CancellableContinuation<Boolean>) : View.OnClickListener {
    override fun onClick(v: View) {
        coroutine.resume(true, DisconnectUavApConfirmCallback)
    }
}
