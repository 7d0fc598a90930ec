/*
 * Defines the contract every upload dialog stage implements: a title, a message, two button texts,
 * a hint, and a View visibility constant for each control. Only message and detailVisibility have
 * defaults, an empty string and View.GONE; every other member must be overridden.
 */
package app.upload.action

import android.view.View

interface LogAction {
    val logTitle: String

    // 默认不显示消息，统一返回空串
    val message: String
        get() = ""
    val storageText: String
    val cancelText: String
    val hint: String

    val indicatorVisibility: Int
    val progressVisibility: Int
    val retryVisibility: Int
    val cancelVisibility: Int
    val closeVisibility: Int
    val saveVisibility: Int
    val dismissVisibility: Int

    // 默认隐藏详情区域
    val detailVisibility: Int
        get() = View.GONE
    val copyVisibility: Int
}
