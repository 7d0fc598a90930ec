/*
 * Rolls through a list of strings in one TextView found inside an inflated item layout.
 * setTextList and setRollInterval restart a runnable posted on this view. Each run advances the
 * index, animates the text in and posts itself again. It stops once the list has one entry or
 * none, or when the view leaves the window.
 */
package com.galronix.gs.online.sdk.ui.roll

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Shows one text of a list at a time in an item layout (a TextView at its root or inside it) and
 * rolls to the next every [setRollInterval] milliseconds, up (direction 0) or down (1).
 */
class RollTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var texts: List<String> = emptyList()
    private var index = 0
    private var interval = 2000L
    private var direction = 0
    private var gravity = Gravity.CENTER_VERTICAL or Gravity.START
    private var item: TextView? = null

    private val roll = object : Runnable {
        override fun run() {
            if (texts.size > 1) {
                // Wraps to the start: with three texts, index 2 becomes 0.
                index = (index + 1) % texts.size
                // Direction 0 starts the text one view height below and slides it up to 0;
                // direction 1 starts it above and slides it down.
                show(if (direction == 0) height.toFloat() else -height.toFloat())
                postDelayed(this, interval)
            }
        }
    }

    fun setDirection(direction: Int) {
        this.direction = direction
    }

    fun setItemLayout(layoutId: Int) {
        removeAllViews()
        val view = LayoutInflater.from(context).inflate(layoutId, this, false)
        addView(view)
        // Uses the root if it is a TextView, else the first TextView found depth-first; with none,
        // show() does nothing.
        item = view as? TextView ?: findTextView(view)
        item?.gravity = gravity
        show(0f)
    }

    /** Gravity.START or END (3 or 5) and so on, applied to the item's text. */
    fun setTextGravity(gravity: Int) {
        // Vertical centring is always added to the horizontal gravity passed in.
        this.gravity = gravity or Gravity.CENTER_VERTICAL
        item?.gravity = this.gravity
    }

    fun setRollInterval(millis: Long) {
        interval = millis
        restart()
    }

    /** Starts again at the first text. */
    fun setTextList(list: List<String>) {
        // Copied so later changes to the caller's list don't shift what is shown.
        texts = ArrayList(list)
        index = 0
        show(0f)
        restart()
    }

    /** The text shown now, or null with no list. */
    val currentText: String? get() = texts.getOrNull(index)

    private fun restart() {
        removeCallbacks(roll)
        if (texts.size > 1) postDelayed(roll, interval)
    }

    private fun show(from: Float) {
        val view = item ?: return
        view.text = currentText ?: ""
        view.translationY = from
        view.animate().translationY(0f).setDuration(300).start()
    }

    private fun findTextView(view: View): TextView? =
        (0 until ((view as? android.view.ViewGroup)?.childCount ?: 0))
            .map { (view as android.view.ViewGroup).getChildAt(it) }
            .firstNotNullOfOrNull { it as? TextView ?: findTextView(it) }

    override fun onDetachedFromWindow() {
        removeCallbacks(roll)
        super.onDetachedFromWindow()
    }
}
