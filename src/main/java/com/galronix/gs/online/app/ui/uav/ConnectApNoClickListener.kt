/*
 * Turns a click on the cancel button into a false result for the coroutine that is suspended on
 * the dialog.
 */
package com.galronix.gs.online.app.ui.uav

import android.view.View
import kotlinx.coroutines.CancellableContinuation

/**
 * Description: 连接无人机热点对话框取消按钮的点击监听，以 false 恢复协程
 */
class ConnectApNoClickListener(private val coroutine: CancellableContinuation<Boolean>) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // If the continuation was already cancelled, the false value is dropped and
        // ConnectApNoCallback runs instead.
        coroutine.resume(false, ConnectApNoCallback)
    }
}
