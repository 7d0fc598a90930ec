/*
 * Binds a UserMessage to a list row that shows the user's real name, and reports row taps through
 * callBack as ClickType(0, message). bindData stores the message in the view tag and the listener
 * reads it back from there, so the single listener set in bindView always reports the row's
 * current item.
 */
package com.galronix.gs.online.app.ui.bs

import android.widget.TextView
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.uav.ClickType
import com.galronix.gs.online.sdk.dgps.bean.UserMessage
import com.galronix.gs.online.sdk.ui.base.BaseVu
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import view.util.setOnNoDoubleClickListener

class BaseStationUserItem : BaseVu<UserMessage>() {
    override val layoutId: Int
        get() = R.layout.item_base_station_user_message

    override fun bindView() {
        ModePreferences.getInstance().applyTo(view)
        //增加点击事件
        view.setOnNoDoubleClickListener{
            // The cast throws when the last bindData call passed null, because the tag is then
            // null.
            callBack.invoke(ClickType(0, view.tag as UserMessage))
        }
    }

    override fun bindData(data: UserMessage?) {
        super.bindData(data)
        view.tag = data
        data?.let {
            containerView.findViewById<TextView>(R.id.userText).text = it.realName
        }

    }
}
