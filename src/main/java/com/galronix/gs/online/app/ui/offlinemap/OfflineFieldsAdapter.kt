/*
 * Fills each row of the offline map picker from an OfflineFieldInfo, formatting its saved time
 * with DateFormats.formatDateTime.
 */
package com.galronix.gs.online.app.ui.offlinemap

import androidx.recyclerview.widget.RecyclerView
import app.repository.api.DateFormats
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.BaseViewHolder
import com.galronix.gs.online.app.R

/**
 * The rows of OfflineFieldsDialog: each saved offline map's name and time, and whether it is the
 * one picked. The dialog hands itself in; picking is done by its item click listener.
 */
class OfflineFieldsAdapter(
    recyclerView: RecyclerView,
    fields: List<OfflineFieldInfo>,
    layoutId: Int,
    val dialog: OfflineFieldsDialog
) : BaseRecyclerAdapter<OfflineFieldInfo>(recyclerView, fields, layoutId) {

    /**
     * The mark comes only from item.isSelected, so moving the pick means changing those flags and
     * rebinding the rows; nothing here changes them.
     */
    override fun convert(holder: BaseViewHolder, item: OfflineFieldInfo, position: Int, isScrolling: Boolean) {
        holder.setTextString(R.id.tvName, item.fieldName)
        holder.setTextString(R.id.tvDate, DateFormats.formatDateTime(item.time))
        holder.setImageRes(R.id.ivSelected, if (item.isSelected) R.drawable.ui_selected else R.drawable.ui_unselected)
    }
}
