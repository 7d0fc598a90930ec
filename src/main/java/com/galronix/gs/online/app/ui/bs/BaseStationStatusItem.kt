/*
 * Fills one row of a base station status list from a BaseStationStatus: its name, icon,
 * background, value text and an optional value icon. Rows whose name equals the offline-device or
 * base-station-model string get an underlined blue value. A row click runs the item's own
 * clickAction, if it has one, rather than a shared callback.
 */
package com.galronix.gs.online.app.ui.bs

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.bean.BaseStationStatus
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import view.util.setOnNoDoubleClickListener
import com.galronix.gs.online.sdk.ui.base.BaseVu
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import android.view.View

class BaseStationStatusItem : BaseVu<BaseStationStatus>() {

    override val layoutId: Int = R.layout.item_base_station_status

    override fun bindData(item: BaseStationStatus?) {
        item?.let {
            containerView.findViewById<TextView>(R.id.tvName).text = item.name
            containerView.findViewById<ImageView>(R.id.ivIcon).setImageResource(item.iconId)
            containerView.findViewById<ConstraintLayout>(R.id.linearRoot)
                .background = item.bg
            // Names are compared as text with localized strings, so only the offline-device and
            // base-station-model rows get the underlined, blue styling.
            if ((item.name.toString().equals(StringUtils.getString(R.string.offline_device)))
                || item.name.toString().equals(StringUtils.getString(R.string.base_station_model))
            ) {
                // Setting flags replaces all paint flags, so anti-aliasing is turned back on right
                // after.
                containerView.findViewById<TextView>(R.id.tvValue).paint.flags =
                    Paint.UNDERLINE_TEXT_FLAG
                containerView.findViewById<TextView>(R.id.tvValue).paint.isAntiAlias =
                    true
                containerView.findViewById<TextView>(R.id.tvValue).text = item.value.toString().trim()
                containerView.findViewById<TextView>(R.id.tvValue)
                    .setTextColor(ColorUtils.getColor(R.color.ui_theme_blue))
            }
            containerView.findViewById<TextView>(R.id.tvValue).text = item.value
            containerView.findViewById<ImageView>(R.id.ivValue).setImageDrawable(item.valueIconDrawable)
            // INVISIBLE rather than GONE keeps the icon's space in the layout when there is no
            // drawable.
            containerView.findViewById<ImageView>(R.id.ivValue).visibility =
                if (item.valueIconDrawable == null) View.INVISIBLE else View.VISIBLE
            view.setOnNoDoubleClickListener {
                // The lambda runs the row's click action, if any.
                item.clickAction?.invoke(it)
            }
            ModePreferences.getInstance().applyTo(view)
        }
    }
}
