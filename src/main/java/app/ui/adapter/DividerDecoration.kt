/*
 * Reserves a gap under chosen rows of a RecyclerView and paints it. getItemOffsets and onDraw both
 * ask hasDivider, so the space and the drawing agree. The setters return the decoration itself for
 * chaining, and build returns it unchanged for passing to addItemDecoration.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * Space of [size] pixels below each item of a vertical list, painted in one colour (transparent
 * unless [color] is set). The last item gets none unless [showLastDivider] is called.
 */
class DividerDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val paint = Paint()
    /**
     * Gap height in pixels; 1 unless size is called.
     */
    private var size = 1
    private var showLast = false

    fun color(@ColorInt color: Int) = apply { paint.color = color }

    fun size(size: Int) = apply { this.size = size }

    fun showLastDivider() = apply { showLast = true }

    fun hideLastDivider() = apply { showLast = false }

    fun build(): RecyclerView.ItemDecoration = this

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // With no adapter the count is 0, so a row gets a gap only when showLast is set.
        val count = parent.adapter?.itemCount ?: 0
        // With 5 items and showLast false, positions 0 to 3 pass because each is below 4, and
        // position 4 does not. A child with NO_POSITION never gets a gap.
        return position != RecyclerView.NO_POSITION && (showLast || position < count - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom inset is set, so the gap sits between a row and the next one.
        outRect.set(0, 0, 0, if (hasDivider(view, parent)) size else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (hasDivider(child, parent)) {
                // Drawn from the child's layout bottom across its own width, filling the inset
                // reserved in getItemOffsets.
                val top = child.bottom.toFloat()
                c.drawRect(child.left.toFloat(), top, child.right.toFloat(), top + size, paint)
            }
        }
    }
}
