/*
 * Ignores the throwable, so a cancelled resume from the confirm button has no side effect.
 */
package com.galronix.gs.online.app.ui.uav

/**
 * Description: 连接无人机热点对话框点确认按钮恢复协程时传入的取消回调，不做处理
 */
object ConnectApYesCallback : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {}
}
