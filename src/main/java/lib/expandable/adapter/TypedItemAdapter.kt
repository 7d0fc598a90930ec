package lib.expandable.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lib.expandable.adapter.item.TypedItemHolder
import lib.expandable.adapter.model.ExpandableListItem

/**
 * A list of rows of several kinds, each drawn by the TypedItemHolder that createHolder gives for
 * its kind (getItemKind). An ExpandableListItem's children are shown in the same list, right below
 * it, while it is expanded: toggle inserts or removes them in the data list itself.
 */
abstract class TypedItemAdapter(data: MutableList<*>) : RecyclerView.Adapter<TypedItemAdapter.Holder>() {

    @Suppress("UNCHECKED_CAST")
    private val items = data as MutableList<Any>
    private val kinds = ArrayList<Any>()

    abstract fun createHolder(type: Any): TypedItemHolder<Any>

    abstract fun getItemKind(t: Any): Any

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val kind = getItemKind(items[position])
        val index = kinds.indexOf(kind)
        if (index >= 0) return index
        kinds.add(kind)
        return kinds.size - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = createHolder(kinds[viewType])
        val view = LayoutInflater.from(parent.context).inflate(row.getLayoutResId(), parent, false)
        val holder = Holder(view, row)
        row.adapter = this
        row.viewHolder = holder
        row.onBindViews(view)
        row.onSetViews()
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.row.onUpdateViews(items[position], position)
    }

    /**
     * Expands the item at position when it is collapsed, else collapses it; returns the new state,
     * or null when the item can't expand.
     */
    fun toggle(position: Int): Boolean? {
        val group = items.getOrNull(position) as? ExpandableListItem ?: return null
        if (group.isExpanded()) {
            val count = visibleChildCount(group)
            group.setExpandedState(false)
            repeat(count) { items.removeAt(position + 1) }
            notifyItemRangeRemoved(position + 1, count)
        } else {
            group.setExpandedState(true)
            val children = group.getChildItemList().filterNotNull()
            items.addAll(position + 1, children)
            notifyItemRangeInserted(position + 1, children.size)
        }
        notifyItemChanged(position)
        return group.isExpanded()
    }

    private fun visibleChildCount(group: ExpandableListItem): Int =
        if (!group.isExpanded()) 0 else group.getChildItemList().filterNotNull().sumOf {
            1 + if (it is ExpandableListItem) visibleChildCount(it) else 0
        }

    class Holder(view: View, val row: TypedItemHolder<Any>) : RecyclerView.ViewHolder(view)
}
