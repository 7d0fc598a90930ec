/*
 * Binds one InfoRow to a status list item: the row's string resource becomes the name, and its
 * value, parsed as HTML, becomes the status text.
 */
package com.galronix.gs.online.app.ui.uav

import android.text.Html
import android.widget.TextView
import com.galronix.gs.online.app.R
import app.hardware.status.InfoRow
import com.galronix.gs.online.sdk.ui.base.BaseVu

class UavStatusItem : BaseVu<InfoRow>() {
    override val layoutId: Int
        get() = R.layout.item_uav_status

    override fun bindData(data: InfoRow?) {
        // A null row leaves both views unchanged.
        data?.let {
            containerView.findViewById<TextView>(R.id.tvName).setText(it.resId)
            containerView.findViewById<TextView>(R.id.tvStatus).setText(Html.fromHtml(it.value))
        }

    }
}
