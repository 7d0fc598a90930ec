/*
 * Shows SelectItem names in a RecyclerView and highlights one row. The highlighted row is chosen
 * by selectedIndex, not by the selected argument that convert receives.
 */
package app.ui.uav.select

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.R
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.BaseViewHolder

class SelectAdapter(v: RecyclerView, datas: Collection<SelectItem>, layoutRes: Int) :
    BaseRecyclerAdapter<SelectItem>(v, datas, layoutRes) {
    /**
     * Defaults to the first row. convert reads it only when a row is bound, so a change shows only
     * after the affected rows are rebound.
     */
    var selectedIndex: Int = 0

    override fun convert(holder: BaseViewHolder, item: SelectItem, position: Int, selected: Boolean) {
        val tvName = holder.findView(R.id.tvName) as TextView
        tvName.text = item.name
        // Both branches set the text color and background, so a recycled view never keeps an old
        // highlight.
        if (selectedIndex == position) {
            tvName.setTextColor(ContextCompat.getColor(tvName.context, R.color.white))
            tvName.setBackgroundResource(R.drawable.ui_xml_bg_round_6dp_blue_selector)
        } else {
            tvName.setTextColor(ContextCompat.getColor(tvName.context, R.color.black_3))
            tvName.setBackgroundResource(R.drawable.ui_xml_bg_round_6dp_white_selector_)
        }
    }
}
