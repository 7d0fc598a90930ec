/*
 * Holds one status row: a label, a value, an icon id, optional background and value-icon
 * drawables, and an optional click handler that receives the clicked View.
 */
package com.galronix.gs.online.lib.repository.bean

import android.graphics.drawable.Drawable
import android.view.View

data class BaseStationStatus(
    var name: CharSequence,
    var value: CharSequence,
    var iconId: Int,
    var bg: Drawable? = null,
    var valueIconDrawable: Drawable? = null,
    var clickAction: ((View) -> Unit)? = null
)
