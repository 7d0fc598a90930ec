/*
 * Draws a row of numbered step markers whose colors show progress up to a selected position. Each
 * step has a marker, plus a connector view that is hidden on the last step. Steps before the
 * selected one are blue, the selected step has a blue marker with a grey connector, and steps
 * after it are grey. setSelectedPosition stores the new position and redraws every row.
 */
package app.ui.uav.spreader.calibration

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.BaseViewHolder
import com.galronix.gs.online.app.R

class StepAdapter(private val rv: RecyclerView?, private val datas: MutableList<Int>, @LayoutRes layoutId: Int) :
    BaseRecyclerAdapter<Int>(rv, datas, layoutId) {

    /**
     * Position 2 is selected until a caller changes it.
     */
    private var selectedPosition: Int = 2

    override fun convert(helper: BaseViewHolder?, item: Int?, position: Int, isScrolling: Boolean) {
        if (helper == null || rv == null) {
            return
        }
        val vBackground = helper.findView<View>(R.id.vBackground)
        val tvStep = helper.findView<TextView>(R.id.tvStep)
        val tvStepValue = helper.findView<TextView>(R.id.tvStepValue)
        // A null item is shown as the text "null".
        tvStepValue.text = item.toString()

        // Visibility is restored on every bind because a recycled row may have hidden its
        // connector while it was the last step.
        vBackground.visibility = View.VISIBLE
        tvStep.visibility = View.VISIBLE
        tvStepValue.visibility = View.VISIBLE

        val drawable = tvStep.background
        // The marker's background must be a GradientDrawable, otherwise this cast throws. The code
        // recolors it in place rather than replacing it.
        drawable as GradientDrawable
        // On the first step the marker is always blue, and its connector is blue unless the first
        // step is the selected one. A single-item list takes this branch rather than the last-step
        // one.
        if (position == 0) {
            if (selectedPosition != position) {
                vBackground.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.ui_theme_blue
                    )
                )
            } else {
                vBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_d4))
            }
            drawable.setColor(ContextCompat.getColor(mContext, R.color.ui_theme_blue))
        } else if (position == datas.size - 1) {
            vBackground.visibility = View.INVISIBLE
            if (position == selectedPosition) {
                drawable.setColor(ContextCompat.getColor(mContext, R.color.ui_theme_blue))
            } else {
                drawable.setColor(ContextCompat.getColor(mContext, R.color.black_d4))
            }
        } else {
            // Example with position 2 selected: step 1 has a blue connector and marker, step 2 has
            // a grey connector and a blue marker, and step 3 is all grey.
            if (selectedPosition == position) { // 相等，则显示不带标记的
                vBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_d4))
                drawable.setColor(ContextCompat.getColor(mContext, R.color.ui_theme_blue))
            } else if (selectedPosition < position) { // 大于
                vBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_d4))
                drawable.setColor(ContextCompat.getColor(mContext, R.color.black_d4))
            } else { // 小于
                vBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ui_theme_blue))
                drawable.setColor(ContextCompat.getColor(mContext, R.color.ui_theme_blue))
            }
        }
    }

    fun getSelectedPosition(): Int = selectedPosition

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        // The whole list is rebound because the colors of every step depend on the selected
        // position.
        notifyDataSetChanged()
    }
}
