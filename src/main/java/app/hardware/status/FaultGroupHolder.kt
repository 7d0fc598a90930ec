/*
 * Binds a category header of the expandable fault list. A tap anywhere on the row expands or
 * collapses the group. Each onUpdateViews resets the arrow and turns it to match the group's
 * stored expanded state. It then writes a status label and colour chosen from the group's status
 * code, with the child count in brackets.
 */
package app.hardware.status

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galronix.gs.online.app.R
import app.xlog.XlogManager
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import lib.expandable.adapter.item.ExpandableAdapterItem

class FaultGroupHolder : ExpandableAdapterItem() {
    private var nameView: TextView? = null
    private var statusView: TextView? = null
    private var arrowView: ImageView? = null

    override fun getLayoutResId(): Int {
        return R.layout.hardware_status_group_item
    }

    override fun onBindViews(view: View?) {
        if (view != null) {
            view.setOnClickListener {
                toggleExpanded()
            }

            nameView = view.findViewById(R.id.tvName)
            statusView = view.findViewById(R.id.tvStatus)
            arrowView = view.findViewById(R.id.ivArrows)

            ModePreferences.getInstance().applyTo(view)
        }
    }

    override fun onSetViews() {
        arrowView?.run {
            // On every update the arrow goes back to the down drawable, with its tag string and
            // ModePreferences applied, before the expansion angle is set below.
            setImageResource(0)
            setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24)
            tag = "skin:ic_baseline_keyboard_arrow_down_24:src"
            ModePreferences.getInstance().applyTo(arrowView)
        }
    }

    override fun onUpdateViews(item: Any?, position: Int) {
        super.onUpdateViews(item, position)

        onSetViews()

        val expandableGroup = expandableListItem

        // Reading the state from the bound group keeps a recycled header's arrow in line with its
        // own group, not the last one it showed.
        onExpansionToggled(expandableGroup.isExpanded())

        if (item is FaultGroupItem) {
            nameView?.text = item.name

            statusView?.run {
                // Status 0 reads as normal, -1 as unknown and any other value as fault; e.g.
                // status 1 with three children shows the fault text followed by （3）.
                text = when (item.status) {
                    0 -> {
                        "${XlogManager.mApplication.getString(R.string.normal)}（${item.childList.size}）"
                    }
                    -1 -> {
                        "${XlogManager.mApplication.getString(R.string.unknown)}（${item.childList.size}）"
                    }
                    else -> {
                        "${XlogManager.mApplication.getString(R.string.fault)}（${item.childList.size}）"
                    }
                }
                // Colour follows the same three cases: theme_green for 0, black_9 for -1 and red
                // otherwise.
                setTextColor(
                        when (item.status) {
                            0 -> {
                                ContextCompat.getColor(XlogManager.mApplication, R.color.theme_green)
                            }
                            -1 -> {
                                ContextCompat.getColor(XlogManager.mApplication, R.color.black_9)
                            }
                            else -> {
                                ContextCompat.getColor(XlogManager.mApplication, R.color.red)
                            }
                        }
                )
            }
        }
    }

    override fun onExpansionToggled(expanded: Boolean) {
        // Expanded ends at -90 degrees and collapsed at 0; with zero duration the arrow jumps
        // straight to the end angle.
        val animator = if (expanded) {
            ObjectAnimator.ofFloat(arrowView, View.ROTATION, 0f, -90f)
        } else {
            ObjectAnimator.ofFloat(arrowView, View.ROTATION, 90f, 0f)
        }

        animator.duration = 0
        animator.start()
    }

    private fun toggleExpanded() {
        expandOrCollapse()
    }
}
