/*
 * Fills each info table row from an InfoRow, putting the label resource in tvName and the value
 * text in tvStatus, then applies ModePreferences to the row view; a null holder or item is
 * skipped.
 */
package app.hardware.status

import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.R
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.BaseViewHolder
import com.galronix.gs.online.sdk.core.mode.ModePreferences
class InfoRowAdapter(view: RecyclerView, collection: Collection<InfoRow>, layoutId: Int) : BaseRecyclerAdapter<InfoRow>(view, collection, layoutId) {
    override fun convert(holder: BaseViewHolder?, item: InfoRow?, position: Int, isScrolling: Boolean) {
        if (holder != null && item != null) {
            holder.setTextRes(R.id.tvName, item.resId)
            holder.setTextString(R.id.tvStatus, item.value)

            ModePreferences.getInstance().applyTo(holder.itemView)
        }
    }
}
