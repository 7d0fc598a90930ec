// Stands in for the typed RecyclerView adapter library the app's lists use (not served): an adapter
// over items of several kinds, each kind shown by its own holder; an expandable group among the
// items shows its children below it while it is expanded.
package shared.recycler.typed.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lib.expandable.adapter.item.ExpandableAdapterItem
import lib.expandable.adapter.model.ExpandableListItem
import shared.recycler.typed.holder.TypedItemHolder

abstract class TypedItemAdapter(items: MutableList<*>) : RecyclerView.Adapter<TypedItemAdapter.Row>() {

    class Row(val holder: TypedItemHolder<Any>, view: View) : RecyclerView.ViewHolder(view)

    @Suppress("UNCHECKED_CAST")
    private val items = items as MutableList<Any?>
    private val kinds = mutableListOf<Any>()

    abstract fun createHolder(type: Any): TypedItemHolder<Any>

    abstract fun getItemKind(t: Any): Any

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val kind = getItemKind(items[position]!!)
        if (kind !in kinds) kinds += kind
        return kinds.indexOf(kind)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
        val holder = createHolder(kinds[viewType])
        val view = LayoutInflater.from(parent.context).inflate(holder.getLayoutResId(), parent, false)
        holder.onBindViews(view)
        holder.onSetViews()
        val row = Row(holder, view)
        // the row's position now, not at its last bind: groups above it may have opened since
        if (holder is ExpandableAdapterItem) holder.expansionListener = { _, expanded -> toggle(row.bindingAdapterPosition, expanded) }
        return row
    }

    override fun onBindViewHolder(row: Row, position: Int) {
        row.holder.onUpdateViews(items[position], position)
    }

    /** The group at [position] has been expanded or collapsed: its children go in below it or come out. */
    private fun toggle(position: Int, expanded: Boolean) {
        val group = items.getOrNull(position) as? ExpandableListItem ?: return
        val children = group.getChildItemList()
        if (expanded) {
            items.addAll(position + 1, children)
            notifyItemRangeInserted(position + 1, children.size)
        } else {
            repeat(children.size) { items.removeAt(position + 1) }
            notifyItemRangeRemoved(position + 1, children.size)
        }
    }
}
