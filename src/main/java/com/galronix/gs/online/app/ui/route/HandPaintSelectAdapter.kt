/*
 * Binds each HandPaintRoute to one list row: its path name, a label picked from its spray mode,
 * and a divider line under every row except the last.
 */
package com.galronix.gs.online.app.ui.route

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.BaseViewHolder
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.bean.HandPaintRoute
import java.util.ArrayList

class HandPaintSelectAdapter(
    v: RecyclerView,
    datas: ArrayList<HandPaintRoute>,
    itemLayoutId: Int
) : BaseRecyclerAdapter<HandPaintRoute>(v, datas, itemLayoutId) {

    override fun convert(holder: BaseViewHolder?, item: HandPaintRoute, position: Int, isScrolling: Boolean) {
        holder?.setTextString(R.id.tvName, item.pathName)
        // A sprayMode of 1 picks the spot-spray label. Any other value, including 0, picks the
        // hand-paint label.
        holder?.setTextString(R.id.tvMode, if (item.sprayMode!=1) context.getString(R.string.hand_paint_route) else context.getString(R.string.spot_spray_mode))
        holder?.let {
            val tvLine = it.findView(R.id.tvLine) as? TextView
            // The divider is hidden below the last item
            tvLine?.let {
                // Both branches set visibility, so a recycled row that was once last gets its
                // divider back. With three items, only position 2 hides it.
                it.visibility = when (position == this@HandPaintSelectAdapter.itemCount - 1) {
                    true -> View.GONE
                    false -> View.VISIBLE
                }
            }
        }
    }

}
