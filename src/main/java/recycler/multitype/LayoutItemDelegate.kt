/*
 * Delegate that fixes how holders are created: it gets a LayoutInflater from the context and
 * passes it, with the parent, to createView, which subclasses must implement.
 */
package recycler.multitype

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class LayoutItemDelegate<T : Any, VH : RecyclerView.ViewHolder> : ItemDelegate<T, VH>() {

	final override fun createViewHolder(
		context: Context,
		parent: ViewGroup,
	): VH {
		val inflater = LayoutInflater.from(context)

		return createView(inflater, parent)
	}

	abstract fun createView(
		inflater: LayoutInflater,
		parent: ViewGroup,
	): VH
}
