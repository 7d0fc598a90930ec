package lib.expandable.adapter.item

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lib.expandable.adapter.TypedItemAdapter

/**
 * The view logic of one kind of row in a TypedItemAdapter: its layout, the lookup of its views
 * once, and their update for each item bound.
 */
abstract class TypedItemHolder<T> {
    /** The adapter and view holder this row is shown in, set when the row is created. */
    var adapter: TypedItemAdapter? = null
    var viewHolder: RecyclerView.ViewHolder? = null

    abstract fun getLayoutResId(): Int

    abstract fun onBindViews(view: View?)

    abstract fun onSetViews()

    open fun onUpdateViews(item: T?, position: Int) {}
}
