/*
 * Mutable generic pair of an integer type code and a payload object.
 */
package com.galronix.gs.online.app.ui.uav

data class ClickType<T> (var type:Int, var obj: T)
