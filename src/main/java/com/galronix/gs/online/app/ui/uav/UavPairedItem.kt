/*
 * Draws one row of the paired-UAV list. bindData stores the Uav in the row view's tag, then fills
 * the icon, name, state and working-time views in one of three looks: online and connected,
 * offline, or online but not connected. Each look also writes "skin:..." tags naming the resources
 * it set, and ModePreferences.applyTo runs on the row after every fill. bindView wires click and
 * long click to read the Uav back from the tag and pass it to callBack as ClickType 0 or 1.
 */
package com.galronix.gs.online.app.ui.uav

import android.widget.ImageView
import android.widget.TextView
import com.galronix.gs.online.app.R
import uav.control.UavController as Uav
import com.galronix.gs.online.sdk.ui.base.BaseVu
import view.util.setOnNoDoubleClickListener
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils

class UavPairedItem : BaseVu<Uav>() {

    override val layoutId  = R.layout.uav_paired_item

    /**
     * Turns a count of seconds into HH:MM:SS, padding each field to two digits. Hours never wrap,
     * so 360000 gives 100:00:00. Example: 3725 gives second 5, minute 62, minuteOfHour 2 and hour
     * 1, so the result is 01:02:05.
     */
    private fun formatSecond(timeParam: Long): String {
        val second = timeParam % 60
        val minute = timeParam / 60
        // Minute 0 means under a minute, e.g. 42 gives 00:00:42.
        return if (minute > 0) {
            val minuteOfHour = minute % 60
            val hour = minute / 60
            // Hour 0 keeps a fixed 00 prefix, e.g. 125 gives 00:02:05.
            if (hour > 0) {
                (if (hour >= 10) "$hour" else "0$hour") + ":" + (if (minuteOfHour >= 10) "$minuteOfHour" else "0$minuteOfHour") + ":" +
                        if (second >= 10) "$second" else "0$second"
            } else {
                "00:${if (minuteOfHour >= 10) "$minuteOfHour" else "0$minuteOfHour"}:" +
                        if (second >= 10) "$second" else "0$second"
            }
        } else {
            "00:00:${if (second >= 10) "$second" else "0$second"}"
        }
    }

    /**
     * The order of the when cases matters. Online and connected is tested first, so the else
     * branch only gets online UAVs that are not connected.
     */
    private fun initData(uav: Uav) = run {
        when {
            uav.isOnline() && uav.isConnected() -> {
                containerView.findViewById<ImageView>(R.id.ivIcon).setBackgroundResource(R.drawable.ui_uav_online)
                containerView.findViewById<ImageView>(R.id.ivIcon).tag = "skin:ui_uav_online:background"
                containerView.findViewById<TextView>(R.id.tvUavName).setTextColor(ColorUtils.getColor(R.color.button_text_color))
                containerView.findViewById<TextView>(R.id.tvUavName).tag = "skin:button_text_color:textColor"
                containerView.findViewById<TextView>(R.id.tvWorkingTime)
                    .setTextColor(ColorUtils.getColor(R.color.button_text_color_second))
                containerView.findViewById<TextView>(R.id.tvWorkingTime)
                    .setTextColor(ColorUtils.getColor(R.color.button_text_color_second))
                containerView.findViewById<ImageView>(R.id.ivStateFlag).setBackgroundResource(R.color.theme_green)
                containerView.findViewById<TextView>(R.id.tvStateName).setTextColor(ColorUtils.getColor(R.color.theme_green))
                containerView.findViewById<TextView>(R.id.tvStateName).tag = "skin:theme_green:textColor"
                containerView.findViewById<TextView>(R.id.tvStateName).setText(R.string.online)
                // The name line is the alias put into the uav_name format, then a dash and the
                // current operation state name.
                containerView.findViewById<TextView>(R.id.tvUavName).text =
                    String.format(StringUtils.getString(R.string.uav_name), uav.getAlias()) + "-" +
                            uav.operationStatusHandler.state.getStateName()
                // flightTime is divided by 10 before it is formatted as seconds, e.g. 37250 shows
                // 01:02:05.
                containerView.findViewById<TextView>(R.id.tvWorkingTime).text = String.format(StringUtils.getString(R.string.working_time_),
                    formatSecond(uav.flightInfoHandler.flightTime / 10))

            }
            // An offline row always shows a working time of 00:00:00, whatever flightTime holds.
            !uav.isOnline() -> {
                containerView.findViewById<ImageView>(R.id.ivIcon).setBackgroundResource(R.drawable.ui_uav_offline)
                containerView.findViewById<ImageView>(R.id.ivIcon).tag = "skin:ui_uav_offline:background"
                containerView.findViewById<TextView>(R.id.tvUavName)
                    .setTextColor(ColorUtils.getColor(R.color.button_text_color_second))
                containerView.findViewById<TextView>(R.id.tvUavName).tag = "skin:button_text_color_second:textColor"
                containerView.findViewById<TextView>(R.id.tvWorkingTime)
                    .setTextColor(ColorUtils.getColor(R.color.button_text_color_second))
                containerView.findViewById<TextView>(R.id.tvWorkingTime).tag = "skin:button_text_color_second:textColor"
                containerView.findViewById<ImageView>(R.id.ivStateFlag)
                    .setBackgroundResource(R.color.button_text_color_third)
                containerView.findViewById<TextView>(R.id.tvStateName)
                    .setTextColor(ColorUtils.getColor(R.color.button_text_color_third))
                containerView.findViewById<TextView>(R.id.tvStateName).tag = "skin:button_text_color_third:textColor"
                containerView.findViewById<TextView>(R.id.tvStateName).setText(R.string.offline)
                containerView.findViewById<TextView>(R.id.tvUavName).text =
                    String.format(context.getString(R.string.uav_name), uav.getAlias()) + "-" +
                            uav.operationStatusHandler.state.getStateName()

                containerView.findViewById<TextView>(R.id.tvWorkingTime).text = String.format(
                    StringUtils.getString(R.string.working_time_),
                    "00:00:00"
                )
            }
            else -> {
                // The state label comes from getConnectState, while the name always ends with the
                // offline string here.
                containerView.findViewById<ImageView>(R.id.ivIcon).setBackgroundResource(R.drawable.ui_uav_offline)
                containerView.findViewById<ImageView>(R.id.ivIcon).tag = "skin:ui_uav_offline:background"
                containerView.findViewById<TextView>(R.id.tvUavName)
                    .setTextColor(ColorUtils.getColor(R.color.button_text_color_second))
                containerView.findViewById<TextView>(R.id.tvUavName).tag = "skin:button_text_color_second:textColor"
                containerView.findViewById<TextView>(R.id.tvWorkingTime)
                    .setTextColor(ColorUtils.getColor(R.color.button_text_color_second))
                containerView.findViewById<TextView>(R.id.tvWorkingTime).tag = "skin:button_text_color_second:textColor"
                containerView.findViewById<ImageView>(R.id.ivStateFlag).setBackgroundResource(R.color.button_text_color_third)
                containerView.findViewById<TextView>(R.id.tvStateName).setText(getConnectState(uav))
                containerView.findViewById<TextView>(R.id.tvStateName)
                    .setTextColor(ColorUtils.getColor(R.color.button_text_color_third))
                containerView.findViewById<TextView>(R.id.tvStateName).tag = "skin:button_text_color_third:textColor"
                containerView.findViewById<TextView>(R.id.tvUavName).text =
                    String.format(context.getString(R.string.uav_name), uav.getAlias()) + "-" + StringUtils.getString(R.string.offline)
                containerView.findViewById<TextView>(R.id.tvWorkingTime).text = String.format(StringUtils.getString(R.string.working_time_),
                    "00:00:00")
            }
        }
        // Runs after every look's colours and skin tags are set.
        ModePreferences.getInstance().applyTo(view)
    }

    /**
     * Applies the mode styling once when the row is created. initData repeats it after each data
     * fill.
     */
    override fun bindView() {
        ModePreferences.getInstance().applyTo(view)

        // click type 0 is a click, 1 a long click
        view.setOnNoDoubleClickListener {
            // The Uav is read from the tag when the click happens, so a reused row reports the UAV
            // it last received in bindData.
            callBack.invoke(ClickType(0, view.tag as Uav))
        }

        view.setOnLongClickListener {
            callBack.invoke(ClickType(1, view.tag as Uav))
            // Returning true consumes the long click, so it is not also handled as a plain click.
            true
        }
    }

    /**
     * Picks the state text by testing connecting first, then disconnected, then connected. Any
     * other state falls back to the offline string.
     */
    private fun getConnectState(uav: Uav): String {
        return when {
            uav.isConnecting() -> StringUtils.getString(R.string.dgps_state_connecting)
            uav.isDisconnected() -> StringUtils.getString(R.string.offline)
            uav.isConnected() -> uav.operationStatusHandler.state.getStateName()
            else -> StringUtils.getString(R.string.offline)
        }
    }

    override fun bindData(bean: Uav?) {
        // A null bean leaves the row and its previous tag unchanged.
        bean?.let {
            view.tag = bean
            initData(it)
        }
    }

}
