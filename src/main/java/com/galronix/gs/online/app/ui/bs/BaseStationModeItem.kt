/*
 * Fills one row of a base station mode list from a BaseStationMode: its name, icon, value text and
 * an underlined right-hand text. The value is shown in red when it equals one of two not-connected
 * strings. A click on the whole row hands the same item back through callBack.
 */
package com.galronix.gs.online.app.ui.bs

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.bean.BaseStationMode
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import view.util.setOnNoDoubleClickListener
import com.galronix.gs.online.sdk.ui.base.BaseVu
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils

class BaseStationModeItem : BaseVu<BaseStationMode>() {

    override val layoutId: Int = R.layout.item_base_station_mode

    override fun bindData(item: BaseStationMode?) {
        item?.let {
            containerView.findViewById<TextView>(R.id.tvName).text = item.name
            containerView.findViewById<ImageView>(R.id.ivIcon).setImageResource(item.iconId)
            containerView.findViewById<TextView>(R.id.tvValue).text = item.value
            containerView.findViewById<TextView>(R.id.tvRight).setText(item.rightValue)
            // Assigning flags replaces every paint flag, so the anti-alias flag cleared here is
            // set again on the next statement.
            containerView.findViewById<TextView>(R.id.tvRight).paint.flags =
                Paint.UNDERLINE_TEXT_FLAG
            containerView.findViewById<TextView>(R.id.tvRight).paint.isAntiAlias =
                true
            // The value is compared as text with localized resource strings, so a value equal to
            // either not-connected string turns red and any other text uses black_6.
            containerView.findViewById<TextView>(R.id.tvValue)
                .setTextColor(
                    ColorUtils.getColor(
                        if (item.value.toString() == StringUtils.getString(R.string.device_unconnect)
                            || item.value.toString() == StringUtils.getString(R.string.base_station_unconnect)
                        ) android.R.color.holo_red_light else R.color.black_6
                    )
                )
            ModePreferences.getInstance().applyTo(view)
            view.setOnNoDoubleClickListener {
                callBack.invoke(item)
            }
        }
    }
}
