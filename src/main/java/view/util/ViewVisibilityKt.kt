/*
 * Shows the view if true, else GONE, freeing its layout space.
 */
package view.util

import android.view.View

/**
 * 当前View显示隐藏
 */
fun View.setVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
