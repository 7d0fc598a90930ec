// Stands in for the expandable RecyclerView adapter library the app's fault list uses (not
// served): an item that is a group of child items.
package lib.expandable.adapter.model

/** A group of an expandable list, shown with its children while it is expanded. */
interface ExpandableListItem {
    fun isExpanded(): Boolean
    fun setExpandedState(expanded: Boolean)
    fun getChildItemList(): List<*>
}
