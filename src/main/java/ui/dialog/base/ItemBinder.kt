/*
 * Adapts a ViewUnit class to a MultiType list row. Each created holder gets a fresh unit whose
 * callBack forwards to the binder's callback. Every bind passes the row position and the item to
 * that unit. The top-level function of the same name builds the variant whose callback type is the
 * item type.
 */
package ui.dialog.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.kit.core.shared.ui.widget.base.ViewUnit
import com.drakeet.multitype.ItemViewBinder

/**
 * MultiType binder that shows each item of type T in a view unit of class V (made by its no-arg
 * constructor, one per row). What the unit reports through its callBack is handed to [callback]
 * as a C: an item, a ClickType or a string, whatever that unit sends.
 */
open class ItemBinder<V : ViewUnit<T>, T, C>(
    private val vuClass: Class<V>,
    private val callback: (C) -> Unit = {}
) : ItemViewBinder<T, ItemBinder.Holder<T>>() {

    class Holder<T>(val unit: ViewUnit<T>) : RecyclerView.ViewHolder(unit.view)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder<T> {
        /**
         * This creates one new unit per view holder, not one per item. A unit class without an
         * accessible no-arg constructor fails here, when the first row is created.
         */
        val unit = vuClass.newInstance()
        unit.init(inflater, parent)
        /**
         * The cast to C is not checked at run time because of erasure. A unit that sends a value
         * of another type is not stopped here; it fails only where the callback uses the value as
         * C.
         */
        unit.callBack = { callback(it as C) }
        return Holder(unit)
    }

    override fun onBindViewHolder(holder: Holder<T>, item: T) {
        // The position is set before bindData so that the unit can read it while binding.
        holder.unit.adapterPosition = holder.bindingAdapterPosition
        holder.unit.bindData(item)
    }
}

/** The common form: the unit reports the item itself, so the callback takes a T. */
@Suppress("FunctionName")
fun <T, V : ViewUnit<T>> ItemBinder(vuClass: Class<V>, callback: (T) -> Unit = {}): ItemBinder<V, T, T> =
    ItemBinder<V, T, T>(vuClass, callback)
