/*
 * Ignores the throwable, so a cancelled resume from the cancel button has no side effect.
 */
package com.galronix.gs.online.app.ui.uav

/**
 * Description: 断开无人机热点对话框点取消按钮恢复协程时传入的取消回调，不做处理
 */
object DisconnectApNoCallback : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {}
}
