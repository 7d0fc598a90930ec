package com.galronix.gs.online.app.ui.log

/**
 * 间隔提示加载开关
 */
data class EllipsisLoadingMessage(var time: Int = 0, var isShow: Boolean = false)
