/*
 * Expandable group model: status -1 shows as unknown, 0 as normal, other values as fault.
 * FaultStatusBuilder stores the category id in faultCount.
 */
package app.hardware.status

import lib.expandable.adapter.model.ExpandableListItem

class FaultGroupItem(var name: String = "", var status: Int = -1,
                     var faultCount: Int = 0, var childList: List<FaultItem> = ArrayList(),
                     var expanded: Boolean) : ExpandableListItem {
    override fun isExpanded(): Boolean {
        return expanded
    }

    override fun setExpandedState(expanded: Boolean) {
        this.expanded = expanded
    }

    override fun getChildItemList(): List<*> {
        return childList
    }
}
