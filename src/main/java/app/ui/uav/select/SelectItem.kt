/*
 * A list entry holding a display name and a time in milliseconds, which default to empty and zero.
 */
package app.ui.uav.select

class SelectItem(val name: String = "", val timeMillis: Long = 0)
