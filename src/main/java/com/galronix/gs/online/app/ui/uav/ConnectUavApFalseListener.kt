/*
 * Click listener that resumes a suspended Boolean continuation with false, so the waiting
 * coroutine gets a no answer from the button.
 */
package com.galronix.gs.online.app.ui.uav

import android.view.View
import kotlinx.coroutines.CancellableContinuation

class ConnectUavApFalseListener(private val continuation: CancellableContinuation<Boolean>) :
    View.OnClickListener {
    override fun onClick(v: View) {
        continuation.resume(false, ConnectUavApFalseCancel)
    }
}
