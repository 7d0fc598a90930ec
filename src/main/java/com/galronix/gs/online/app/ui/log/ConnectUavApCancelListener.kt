/*
 * Click listener that resumes a waiting dialog coroutine with false; cancellation gets a no-op
 * handler.
 */
package com.galronix.gs.online.app.ui.log

import android.view.View
import kotlinx.coroutines.CancellableContinuation

class ConnectUavApCancelListener(private val coroutine: CancellableContinuation<Boolean>) : View.OnClickListener {
    override fun onClick(v: View) {
        coroutine.resume(false, ConnectUavApCancelCallback)
    }
}
