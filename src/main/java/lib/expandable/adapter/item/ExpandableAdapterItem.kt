package lib.expandable.adapter.item

import lib.expandable.adapter.model.ExpandableListItem

/**
 * A row that may expand: bound to an ExpandableListItem, it opens or closes its children in the
 * adapter on toggleExpanded.
 */
abstract class ExpandableAdapterItem : TypedItemHolder<Any>() {
    lateinit var expandableListItem: ExpandableListItem

    abstract fun onExpansionToggled(expanded: Boolean)

    override fun onUpdateViews(item: Any?, position: Int) {
        if (item is ExpandableListItem) expandableListItem = item
    }

    fun toggleExpanded() {
        val position = viewHolder?.bindingAdapterPosition ?: return
        if (position == androidx.recyclerview.widget.RecyclerView.NO_POSITION) return
        val expanded = adapter?.toggle(position) ?: return
        onExpansionToggled(expanded)
    }
}
