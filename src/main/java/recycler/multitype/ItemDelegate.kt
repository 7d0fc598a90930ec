/*
 * Base for per-type row delegates: subclasses create and bind a ViewHolder for items of type T,
 * while lifecycle hooks do nothing and item ids stay NO_ID unless overridden.
 */
package recycler.multitype

import android.content.Context
import com.drakeet.multitype.MultiTypeAdapter
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class ItemDelegate<T, VH : RecyclerView.ViewHolder> {

	fun attachPool(adapter: MultiTypeAdapter) {}

	open fun getItemId(item: T): Long = RecyclerView.NO_ID

	abstract fun createViewHolder(
		context: Context,
		parent: ViewGroup
	): VH

	abstract fun bindViewHolder(
		holder: VH,
		item: T
	)

	open fun bindPayloads(
		holder: VH,
		item: T,
		payloads: List<Any>
	) {
		// Payloads are ignored by default, so a partial update rebinds the whole row.
		bindViewHolder(holder, item)
	}

	open fun onViewAttached(holder: VH) {}

	open fun onViewDetached(holder: VH) {}

	open fun onViewRecycled(holder: VH) {}

	open fun onFailedToRecycleView(holder: VH): Boolean = false
}
