/*
 * Keeps a RecyclerView adapter and an optional empty-state view in step with an ObservableList.
 * Each list-change callback first re-checks whether the list is empty to show or hide the empty
 * view. It then forwards the matching notify call to the adapter.
 */
package view.util

import android.view.View
import androidx.databinding.ObservableList
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * RecycleView数据变化为空时显示一个空View
 */
class EmptyViewListObserver<T>(adapter: RecyclerView.Adapter<*>, private var emptyView: View?) : ObservableList.OnListChangedCallback<ObservableList<T>>() {

    /**
     * Held weakly so registering on the list does not keep the adapter alive. Once the adapter is
     * collected, every callback returns early and the empty view is no longer updated.
     */
    private val adapterRef = WeakReference(adapter);

    override fun onChanged(sender: ObservableList<T>) {
        val adapter = adapterRef.get() ?: return
        // Uses the Boolean setVisibility extension: VISIBLE when the list has no items, GONE
        // otherwise.
        emptyView?.setVisibility(sender.isEmpty())
        adapter.notifyDataSetChanged()
    }

    override fun onItemRangeChanged(sender: ObservableList<T>, positionStart: Int, itemCount: Int) {
        val adapter = adapterRef.get() ?: return
        emptyView?.setVisibility(sender.isEmpty())
        adapter.notifyItemRangeChanged(positionStart, itemCount)
    }

    override fun onItemRangeInserted(sender: ObservableList<T>, positionStart: Int, itemCount: Int) {
        val adapter = adapterRef.get() ?: return
        emptyView?.setVisibility(sender.isEmpty())
        adapter.notifyItemRangeInserted(positionStart, itemCount)
    }

    override fun onItemRangeMoved(sender: ObservableList<T>, fromIndex: Int, toIndex: Int, itemCount: Int) {
        val adapter = adapterRef.get() ?: return
        emptyView?.setVisibility(sender.isEmpty())
        // Moves are reported one item at a time. For fromIndex 2, toIndex 5 and itemCount 3, the
        // calls are (2,5), (3,6) and (4,7).
        for (i in 0 until itemCount) {
            adapter.notifyItemMoved(fromIndex + i, toIndex + i)
        }
    }

    override fun onItemRangeRemoved(sender: ObservableList<T>, positionStart: Int, itemCount: Int) {
        val adapter = adapterRef.get() ?: return
        emptyView?.setVisibility(sender.isEmpty())
        adapter.notifyItemRangeRemoved(positionStart, itemCount)
    }
}
