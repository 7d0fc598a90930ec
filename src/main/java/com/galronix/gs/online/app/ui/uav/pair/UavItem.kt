/*
 * Fills one UAV list row from a UavInfo with the alias prefixed by UAV-, the converted distance
 * and the model class text. Clicking the row passes that UavInfo to callBack.
 */
package com.galronix.gs.online.app.ui.uav.pair

import android.widget.TextView
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.uav.service.bean.UavInfo
import com.galronix.gs.online.sdk.ui.base.BaseVu
import com.ground.gs.online.lib.util.DistanceUtils
import com.ground.gs.online.sdk.ui.ext.onClick
import g.e.a.a.q

class UavItem : BaseVu<UavInfo>() {
    /**
     * layoutResId is declared below but initialised at construction, before layoutId can be read.
     */
    override val layoutId: Int
        get() = layoutResId

    override fun bindData(data: UavInfo?) {
        // Null data binds nothing, not even the click handler, so the row keeps whatever it showed
        // before.
        if (data != null) {

            containerView!!.findViewById<TextView>(R.id.tvUavName).text =
                "UAV-${data.alias}"

            containerView!!.findViewById<TextView>(R.id.tvWorkingTime).text =
                q.b(R.string.distance).format(DistanceUtils.convert(data.distance))

            containerView!!.findViewById<TextView>(R.id.tvModelName).text =
                data.uavClass.toString()

            view.onClick {
                callBack(data)
            }
        }
    }

    private val layoutResId = R.layout.item_uav_list

}
