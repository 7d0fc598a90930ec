/*
 * Binds one FieldTextItem row: it shows the name and value, toggles the next and update markers,
 * and passes the row's type to callBack when tapped. bindData stores the item in view.tag, and the
 * click listener set in bindView reads it from there. A tap therefore reports whichever item was
 * last bound to this reused view.
 */
package com.galronix.gs.online.app.ui.uav

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.bean.FieldTextItem
import com.galronix.gs.online.sdk.ui.base.BaseVu
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import view.util.setOnNoDoubleClickListener
import view.util.setVisibility
class UavDetailItem : BaseVu<FieldTextItem>() {
    override val layoutId = R.layout.item_uav_detail

    override fun bindView() {
        super.bindView()

        ModePreferences.getInstance().applyTo(view)

        view.setOnNoDoubleClickListener {
            callBack.invoke((view.tag as FieldTextItem).type)
        }
    }

    override fun bindData(data: FieldTextItem?) {
        // A null item leaves the view and its tag as they were, so a tap still reports the
        // previous item's type.
        data?.also {
            view.tag = it
            view.findViewById<TextView>(R.id.tvFieldName).text = it.fieldName
            view.findViewById<TextView>(R.id.tvFieldValue).text = it.fieldValue
            view.findViewById<ImageView>(R.id.ivHasNextFlag).setVisibility(it.isHasNext)
            view.findViewById<LinearLayout>(R.id.ivHasUpdateFlag).setVisibility(it.isUpdate)
        }
    }

}
