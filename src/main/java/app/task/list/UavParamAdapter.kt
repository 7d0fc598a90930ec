package app.task.list

import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.BaseViewHolder
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.flight.UavParameter

class UavParamAdapter(recycleView: RecyclerView, datas: ArrayList<UavParameter>, layoutId: Int) :
        BaseRecyclerAdapter<UavParameter>(recycleView, datas, layoutId) {



    override fun convert(holder: BaseViewHolder, item: UavParameter, position: Int, isScrolling: Boolean) {
        holder.setTextRes(R.id.tvKey, item.nameResId)
        // A zero unit resource means the value is already final text, as with the work time that
        // carries its own "min".
        if (item.valueUnitResId == 0) {
            holder.setTextString(R.id.tvValue, item.value)
        } else {
            // The unit string is formatted once, so a literal percent sign that survives that pass
            // is kept as plain text.
            val value = context.getString(item.valueUnitResId, item.value)
            holder.setTextString(R.id.tvValue, value)
        }
    }
}
