/*
 * Binds DrawerMenu items to recycled row views. For each row it sets the title from the string
 * resource, then picks the widget to show from the item's type: the value text, the switch with
 * the item's checked state, or a navigation arrow. Every branch sets the visibility of all three
 * views, because a holder reused from another row type would otherwise keep that row's widgets.
 * The version and payment rows show fieldValue. Avoidance and night mode get a switch that accepts
 * clicks, and the last three switch rows are made non-clickable. Any other type, including a null
 * one, falls back to the arrow.
 */
package com.galronix.gs.online.app.ui.drawer

import android.view.View
import android.view.View.GONE
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.BaseViewHolder
import com.galronix.gs.online.app.R
import com.galronix.gs.online.sdk.ui.button.SwitchButton

class DrawerMenuAdapter(
    v: RecyclerView,
    datas: Collection<DrawerMenu>,
    itemLayoutId: Int
) : BaseRecyclerAdapter<DrawerMenu>(v, datas, itemLayoutId) {
    override fun convert(holder: BaseViewHolder, item: DrawerMenu, position: Int, isScrolling: Boolean) {
        holder.setTextRes(R.id.tv_field_name, item.fieldNameId)

        val tvFieldValue = holder.findView<TextView>(R.id.tv_field_value)
        val ivArrows = holder.findView<ImageView>(R.id.iv_arrows)
        val swb = holder.findView<SwitchButton>(R.id.swb)

        when (item.type) {
            DrawerMenuType.CURR_VERSION, DrawerMenuType.QX_PAY -> {
                // A null fieldValue leaves the text view empty.
                tvFieldValue.text = item.fieldValue
                tvFieldValue.visibility = View.VISIBLE
                ivArrows.visibility = GONE
                swb.visibility = GONE
            }
            DrawerMenuType.AVOIDANCE -> {
                tvFieldValue.visibility = GONE
                ivArrows.visibility = GONE
                swb.visibility = View.VISIBLE
                swb.isChecked = item.isChecked
            }
            DrawerMenuType.NIGHT_MODE -> {
                tvFieldValue.visibility = GONE
                ivArrows.visibility = GONE
                swb.visibility = View.VISIBLE
                swb.isChecked = item.isChecked
            }
            DrawerMenuType.BACKUP_BATTERY_STATUS -> {
                tvFieldValue.visibility = GONE
                ivArrows.visibility = GONE
                swb.visibility = View.VISIBLE
                swb.isChecked = item.isChecked
                // Set false only in these branches, so this switch only shows a state and cannot
                // be toggled.
                swb.isClickable= false
            }
            DrawerMenuType.MODULE_840 -> {
                tvFieldValue.visibility = GONE
                ivArrows.visibility = GONE
                swb.visibility = View.VISIBLE
                swb.isChecked = item.isChecked
                swb.isClickable= false
            }
            DrawerMenuType.DARK_THEME -> {
                tvFieldValue.visibility = GONE
                ivArrows.visibility = GONE
                swb.visibility = View.VISIBLE
                swb.isChecked = item.isChecked
                swb.isClickable= false
            }

            else -> {
                //文本描述不显示
                tvFieldValue.visibility = GONE
                //箭头显示
                ivArrows.visibility = View.VISIBLE
                swb.visibility = GONE
            }
        }
    }

}
