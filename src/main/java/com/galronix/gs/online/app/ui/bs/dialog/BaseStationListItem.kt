/*
 * Binds one BaseStation to a list row showing its checked state, distance and name, and reports a
 * tap on the row by passing that station to the item's callBack.
 */
package com.galronix.gs.online.app.ui.bs.dialog

import android.view.View
import com.galronix.gs.online.app.R
import com.galronix.gs.online.sdk.dgps.bean.BaseStation
import com.galronix.gs.online.sdk.ui.base.BaseVu
import kotlinx.android.synthetic.main.item_base_station.*
import view.util.setOnNoDoubleClickListener
import com.galronix.gs.online.sdk.core.mode.ModePreferences
class BaseStationListItem : BaseVu<BaseStation>() {

    override val layoutId: Int = R.layout.item_base_station

    override fun bindData(data: BaseStation?) {
        // A null data skips the whole block, leaving the row's views as they were.
        data?.run {
            iv.isEnabled = this.checked
            // The distance is printed as is with an "m" suffix, so 12 shows as "12m".
            tvDistance.text = this.distance.toString() + "m"
            tvBasestation.text = this.basename
            ModePreferences.getInstance().applyTo(view)
            // A new listener is built on each bind, holding the station bound this time, so a tap
            // reports that station.
            view.setOnNoDoubleClickListener(BaseStationClickListener(this, this@BaseStationListItem))
        }
    }

    class BaseStationClickListener(
        private val station: BaseStation,
        private val item: BaseStationListItem
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            item.callBack(station)
        }
    }
}
