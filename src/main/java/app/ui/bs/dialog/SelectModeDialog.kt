/*
 * Shows five base station modes as a single-choice list and reports the confirmed choice through
 * onChange. initViews fills the items list and gives it to a MultiTypeAdapter whose click handler
 * moves the check. Confirm reads the checked entry, calls onChange when its valueId differs from
 * mode, then dismisses.
 */
package app.ui.bs.dialog

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.galronix.gs.online.app.R
import app.ui.base.BaseDialog
import ui.dialog.base.ItemBinder
import view.util.setOnNoDoubleClickListener
import com.galronix.gs.online.app.ui.bs.dialog.SelectModeItem
import com.galronix.gs.online.lib.repository.bean.TextAndValue

class SelectModeDialog(private val mode: Int,
                       val onChange: (mode: Int) -> Unit) : BaseDialog() {
    /**
     * Shared with the adapter, and the isCheck flags on its entries are the selection state.
     */
    private val items = mutableListOf<TextAndValue>()
    private lateinit var multiTypeAdapter: MultiTypeAdapter
    override fun initListener() {
        requireView().findViewById<View>(R.id.layout_title).findViewById<LinearLayout>(R.id.llRight).setOnClickListener {
            this.dismissAllowingStateLoss()
        }
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            this.dismissAllowingStateLoss()
        }
        requireView().findViewById<Button>(R.id.btn_confirm).setOnNoDoubleClickListener {
            // If mode is none of 1 to 5, no entry starts checked, and first throws
            // NoSuchElementException until the user taps one.
            val selectedItem = items.first { it.isCheck }
            // mode is a mode code and valueId the entry's string id, so the two never match and
            // onChange runs on every confirm, the current mode's included.
            if (mode != selectedItem.valueId) {
                onChange.invoke(selectedItem.valueId)
            }
            dismissAllowingStateLoss()
        }
    }

    override fun initViews() {
        requireView().findViewById<View>(R.id.layout_title).findViewById<TextView>(R.id.tvTitle).setText(R.string.mode_selection)
        multiTypeAdapter = MultiTypeAdapter().apply {
            // Checks the tapped entry and unchecks the rest, then redraws every row.
            register(TextAndValue::class.java, ItemBinder(SelectModeItem::class.java) { item ->
                this@SelectModeDialog.items.forEach {
                    it.isCheck = (it == item)
                }
                notifyDataSetChanged()
            })
            fillItems()
            // The adapter gets the dialog's own list, the same one the click handler and the
            // confirm button use.
            items = this@SelectModeDialog.items
        }
        requireView().findViewById<RecyclerView>(R.id.rvContent).apply {
            adapter = multiTypeAdapter
            layoutManager = LinearLayoutManager(this@SelectModeDialog.context)
        }
    }

    // One entry per base station mode; the entry of the current mode starts checked
    fun fillItems() {
        // Clearing first keeps repeated calls from duplicating entries. For mode 1, only the
        // second entry, online, starts checked.
        items.clear()
        items.add(TextAndValue(mode == 2, 0, R.string.offline_model))
        items.add(TextAndValue(mode == 1, 0, R.string.online_model))
        items.add(TextAndValue(mode == 3, 0, R.string.cloud_bs))
        items.add(TextAndValue(mode == 5, 0, R.string.ble_bs))
        items.add(TextAndValue(mode == 4, 0, R.string.docomo_bs))
    }

    override fun getContentViewId() = R.layout.dialog_select_model
}
