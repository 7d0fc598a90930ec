/*
 * Progress message text with a termination flag that defaults to false.
 */
package com.galronix.gs.online.app.ui.uav

data class ProgressMsg(
    val msg: String,
    val isTerminate: Boolean = false
)
