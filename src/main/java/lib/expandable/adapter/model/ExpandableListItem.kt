package lib.expandable.adapter.model

/**
 * A row of an expandable list that holds child rows; TypedItemAdapter shows the children right
 * below it while it is expanded.
 */
interface ExpandableListItem {
    fun isExpanded(): Boolean

    fun setExpandedState(expanded: Boolean)

    fun getChildItemList(): List<*>
}
