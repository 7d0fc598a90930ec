/*
 * Builds a bottom-anchored dialog whose rows are labels added in order from string resources.
 * Actions are keyed by row index, so insertItem(2, f) runs f when the third label is tapped.
 */
package app.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.galronix.gs.online.app.R
import app.ui.base.BaseDialog
import app.xlog.app

/**
 * A list of actions at the bottom of the screen, with a cancel line under them. Items are added
 * by label; insertItem gives the item at an index its action.
 */
class ActionSheet : BaseDialog(true, true) {
    private val labels = mutableListOf<String>()
    /**
     * Keyed by label index; insertItem replaces that index's earlier action and never adds a row.
     */
    private val actions = mutableMapOf<Int, () -> Unit>()

    init {
        mGravity = Gravity.BOTTOM
    }

    /**
     * The label is resolved at once through app(), not when the sheet shows.
     */
    fun addItemRes(@StringRes strResId: Int) = apply { labels.add(app().getString(strResId)) }

    fun insertItem(index: Int, action: () -> Unit) = apply { actions[index] = action }

    override fun getContentViewId(): Int = R.layout.dialog_action_sheet

    override fun initViews() {
        val list = requireView().findViewById<LinearLayout>(R.id.llItems)
        // Clearing first keeps rows from doubling if initViews runs again on the same view.
        list.removeAllViews()
        labels.forEachIndexed { index, label ->
            val item = LayoutInflater.from(list.context).inflate(R.layout.item_action_sheet, list, false) as TextView
            item.text = label
            item.setOnClickListener {
                // The action runs before dismissal; a label with no action only dismisses.
                actions[index]?.invoke()
                dismissAllowingStateLoss()
            }
            list.addView(item)
        }
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.btnCancel).setOnClickListener { dismissAllowingStateLoss() }
    }
}
