/*
 * Binds each UavControl to a row. The icon, the name's text color and the skin tags all follow the
 * item's isEnable flag. Tags of the form skin:<name>:<attribute> are set on the image and name
 * views, and ModePreferences is then applied to the whole item view.
 */
package com.galronix.gs.online.app.ui.flight

import androidx.recyclerview.widget.RecyclerView

import com.galronix.gs.online.app.R

import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.BaseViewHolder
import com.galronix.gs.online.sdk.core.mode.ModePreferences

/**
 * 操控项的Adapter
 */
class UavControlAdapter(v: RecyclerView, datas: Collection<UavControl>, itemLayoutId: Int) :
    BaseRecyclerAdapter<UavControl>(v, datas, itemLayoutId) {

    override fun convert(holder: BaseViewHolder, item: UavControl, position: Int, isScrolling: Boolean) {
        holder.setImageRes(R.id.controlImage, if (item.isEnable) item.enableResId else item.disableResId)
        try {
            if (item.isEnable) {
                // getResourceName returns "package:type/entry". The part after the slash, e.g.
                // "ui_control_hover_enable", becomes the tag "skin:ui_control_hover_enable:src".
                val resourceName = mContext.resources.getResourceName(item.enableResId)
                val v = "skin:${resourceName.split("/")[1]}:src"
                holder.setTag2(R.id.controlImage, v)
            } else {
                val resourceName = mContext.resources.getResourceName(item.disableResId)
                val v = "skin:${resourceName.split("/")[1]}:src"
                holder.setTag2(R.id.controlImage, v)
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
        holder.setTag2(
            R.id.controlName,
            if (item.isEnable) "skin:theme_flight_control_enable_text_color:textColor"
            else "skin:theme_flight_control_disable_text_color:textColor"
        )
        holder.setTextColor2(
            R.id.controlName,
            if (item.isEnable) R.color.theme_flight_control_enable_text_color
            else R.color.theme_flight_control_disable_text_color
        )
        holder.setTextRes(R.id.controlName, item.nameResId)
        ModePreferences.getInstance().applyTo(holder.itemView)
    }
}
