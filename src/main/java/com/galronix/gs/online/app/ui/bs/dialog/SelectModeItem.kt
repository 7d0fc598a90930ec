/*
 * Binds one TextAndValue to a selectable list row, showing a selected or unselected flag and the
 * value's name, and passes the bound value to the item's callBack when the row is tapped.
 */
package com.galronix.gs.online.app.ui.bs.dialog

import android.view.View
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.bean.TextAndValue
import com.galronix.gs.online.sdk.ui.base.BaseVu
import kotlinx.android.synthetic.main.item_select_model.*
import view.util.setOnNoDoubleClickListener
import com.galronix.gs.online.sdk.core.mode.ModePreferences
class SelectModeItem : BaseVu<TextAndValue>() {
    override val layoutId: Int = R.layout.item_select_model

    override fun bindData(data: TextAndValue?) {
        // A null data skips the block, so the row keeps whatever it showed before.
        data?.run {
            ivFlag.setBackgroundResource(
                if (data.isCheck) R.drawable.ui_selected else R.drawable.ui_unselected
            )
            tvName.setText(data.valueId)
            // Each bind creates a listener that holds this bind's value, so a tap hands that
            // TextAndValue to callBack.
            view.setOnNoDoubleClickListener(SelectModeClickListener(data, this@SelectModeItem))
            ModePreferences.getInstance().applyTo(view)
        }
    }

    class SelectModeClickListener(
        private val value: TextAndValue,
        private val item: SelectModeItem
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            item.callBack(value)
        }
    }

}
