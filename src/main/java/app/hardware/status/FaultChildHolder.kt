/*
 * Binds one fault row of the expandable hardware status list. Views are looked up once in
 * onBindViews, and each onUpdateViews takes the row's error code and name from a FaultItem.
 * Tapping the processing plan link opens ProcessingMethodDialog for the error code bound last.
 */
package app.hardware.status

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.bean.UavErrorCode
import app.ui.fault.processing.ProcessingMethodDialog
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import lib.expandable.adapter.item.ExpandableAdapterItem

class FaultChildHolder(private val fragmentManager: FragmentManager) : ExpandableAdapterItem() {
    private var errorCode: UavErrorCode? = null

    private var nameView: TextView? = null
    private var processingPlanView: TextView? = null

    override fun getLayoutResId(): Int {
        return R.layout.hardware_status_child_item
    }

    override fun onBindViews(view: View?) {
        if (view != null) {
            nameView = view.findViewById(R.id.tvName)
            processingPlanView = view.findViewById(R.id.tvProcessingPlan)
            // The listener reads errorCode only when tapped, so a recycled row opens the dialog
            // for its newest item, and a row bound without an error code opens nothing.
            processingPlanView?.setOnClickListener {
                errorCode?.let {
                    ProcessingMethodDialog.newInstance(it).show(this@FaultChildHolder.fragmentManager, null)
                }
            }

            ModePreferences.getInstance().applyTo(view)
        }
    }

    override fun onExpansionToggled(expanded: Boolean) {
    }

    override fun onSetViews() {
    }

    override fun onUpdateViews(item: Any?, position: Int) {
        super.onUpdateViews(item, position)

        if (item is FaultItem) {
            errorCode = item.getErrorCode()
            nameView?.text = item.getName()
            // Only matched faults (type 1 from FaultStatusBuilder) show the link; placeholders
            // keep the default type 0 and hide it.
            processingPlanView?.visibility = if (item.getType() == 1) View.VISIBLE else View.GONE
        }
    }
}
