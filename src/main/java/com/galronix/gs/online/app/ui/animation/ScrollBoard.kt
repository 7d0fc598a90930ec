/*
 * A LinearLayout that takes every touch event for itself, keeping it from its children, whenever
 * its height equals exactly 175 dp.
 */
package com.galronix.gs.online.app.ui.animation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import app.xlog.dpToPx
class ScrollBoard(context: Context, attrs: AttributeSet? = null):
        LinearLayout(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The match is exact, so at any other height, even one pixel off, the normal interception
        // applies.
        if(height==175.dpToPx()){
            return true
        }
    return super.onInterceptTouchEvent(ev)
    }
}
