/*
 * Fills one list-item view from a base station fault message; BaseVu supplies the view built from
 * layoutId, and bindData writes the type, time and solution into it.
 */
package com.galronix.gs.online.app.ui.bs

import android.widget.TextView

import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.bean.BaseStationInfo
import com.galronix.gs.online.sdk.ui.base.BaseVu

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.StringUtils

import java.text.SimpleDateFormat

class BaseStationFaultItem : BaseVu<BaseStationInfo.FaultMessage>() {
    override val layoutId = R.layout.item_base_station_fault

    override fun bindData(data: BaseStationInfo.FaultMessage?) {
        // A null message returns early, so the views keep whatever text they already held.
        data ?: return

        containerView.findViewById<TextView>(R.id.tvName).text = data.msg_type
        // Shows the current time, not a time taken from the fault message
        containerView.findViewById<TextView>(R.id.tvTime).text = TimeUtils.getNowString(SimpleDateFormat("yyyy/MM/dd HH:mm"))
        // Joins the localized label and the solution with a full-width colon.
        containerView.findViewById<TextView>(R.id.tvSolution).text = StringUtils.getString(R.string.solution) + "\uff1a" + data.solution
    }
}
