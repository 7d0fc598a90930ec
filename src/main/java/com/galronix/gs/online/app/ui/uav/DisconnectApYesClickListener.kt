/*
 * Turns a click on the confirm button into a true result for the coroutine that is suspended on
 * the dialog.
 */
package com.galronix.gs.online.app.ui.uav

import android.view.View
import kotlinx.coroutines.CancellableContinuation

/**
 * Description: 断开无人机热点对话框确认按钮的点击监听，以 true 恢复协程
 */
class DisconnectApYesClickListener(private val coroutine: CancellableContinuation<Boolean>) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // If the continuation was already cancelled, the true value is dropped and
        // DisconnectApYesCallback runs instead.
        coroutine.resume(true, DisconnectApYesCallback)
    }
}
