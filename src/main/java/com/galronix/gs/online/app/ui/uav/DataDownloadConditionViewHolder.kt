/*
 * Shows one download-condition row: the views are found once at construction, then bindData writes
 * the condition and reason text and picks the reason colour and icon background from isReady.
 */
package com.galronix.gs.online.app.ui.uav

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.galronix.gs.online.app.R

class DataDownloadConditionViewHolder(val context: Context, view: View) {

    val tvCondition = view.findViewById(R.id.tv_condition) as TextView
    val tvReason = view.findViewById(R.id.tv_condition_reason) as TextView
    val iv = view.findViewById(R.id.iv_condition) as ImageView

    fun bindData(condition: String, reason: String, isReady: Boolean) {
        with(tvCondition) { text = condition }
        with(tvReason) { text = reason }
        with(tvReason) {
            // Each branch sets both colour and icon, so a reused row keeps nothing from its
            // previous state.
            if (!isReady) {
                setTextColor(context.resources.getColor(R.color.red))
                iv.background = context.getDrawable(R.drawable.iv_not_ready)
            } else {
                setTextColor(context.resources.getColor(R.color.button_text_color_second))
                iv.background = context.getDrawable(R.drawable.iv_ready)
            }
        }
    }
}
