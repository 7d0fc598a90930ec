/*
 * Binds each UavParameter to a row with its name and value text. Every bind hides the signal image
 * and shows the value view, so a recycled row never keeps the other state.
 */
package com.galronix.gs.online.app.ui.flight

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galronix.gs.online.app.R

import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.BaseViewHolder
import com.galronix.gs.online.sdk.core.mode.ModePreferences

class UavParameterAdapter(v: RecyclerView?, datas: Collection<UavParameter>?, itemLayoutId: Int) :
    BaseRecyclerAdapter<UavParameter>(v, datas, itemLayoutId) {

    override fun convert(holder: BaseViewHolder, item: UavParameter, position: Int, isScrolling: Boolean) {
        ModePreferences.getInstance().applyTo(holder.itemView)
        holder.setTextRes(R.id.tvName, item.nameResId)

        (holder.findView(R.id.ivSignal) as ImageView).visibility = View.GONE
        (holder.findView(R.id.tvValue) as TextView).visibility = View.VISIBLE

        // Unit id 0 shows the raw value. Otherwise the unit string is used as a format with the
        // value as its argument, e.g. a pattern "%1$s m" with value "0" gives "0 m".
        if (item.valueUnitResId == 0) {
            holder.setTextString(R.id.tvValue, item.value)
        } else {
            val value = context.getString(item.valueUnitResId, item.value)
            holder.setTextString(R.id.tvValue, value)
        }
    }
}
