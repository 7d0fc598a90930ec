// Stands in for the expandable RecyclerView adapter library the app's fault list uses (not
// served): the row holder of an expandable list, with the members the app calls.
package lib.expandable.adapter.item

import lib.expandable.adapter.model.ExpandableListItem
import shared.recycler.typed.holder.TypedItemHolder

/** A row of an expandable list; a group row expands or collapses its group through expandOrCollapse. */
abstract class ExpandableAdapterItem : TypedItemHolder<Any> {
    /** The group this row shows, once it has been updated with one. */
    lateinit var expandableListItem: ExpandableListItem
    /** Set by the adapter: told the row's position and the group's new state on each toggle. */
    var expansionListener: ((position: Int, expanded: Boolean) -> Unit)? = null
    private var position = -1

    abstract fun onExpansionToggled(expanded: Boolean)

    override fun onUpdateViews(item: Any?, position: Int) {
        this.position = position
        if (item is ExpandableListItem) expandableListItem = item
    }

    fun expandOrCollapse() {
        val group = expandableListItem
        group.setExpandedState(!group.isExpanded())
        onExpansionToggled(group.isExpanded())
        expansionListener?.invoke(position, group.isExpanded())
    }
}
