/*
 * Binds each paged Field row (name, id, area, distance). In mode 1 it also keeps the set of field
 * ids the user has picked for binding. Taps reach the click listener in both modes, after mode 1
 * has toggled the row's id; long presses reach the long-click listener only in mode 0. The
 * fragment reads the picks with getSelectedList and changes mode to swap lists, which wipes the
 * picks.
 */
package com.galronix.gs.online.app.ui.field

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.databinding.ListItemFieldBinding
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import app.wifi.format.CurrencyFormatter

/**
 * Paged list of a work order's fields. In mode 0 (the bound list) a tap opens the field; in mode 1
 * (the add list) a tap selects or deselects it for binding.
 */
class FieldAdapter : PagingDataAdapter<Field, FieldAdapter.FieldViewHolder>(FieldDiffCallback()) {

    /**
     * Setting mode clears the picks and redraws every row, so ids picked in the add list never
     * carry over. For example, picking 4 and 9 and then setting mode to 0 leaves getSelectedList
     * empty.
     */
    var mode = 0
        set(value) {
            field = value
            selectedIds.clear()
            notifyDataSetChanged()
        }
    /**
     * Insertion-ordered, so getSelectedList returns ids in the order they were first picked.
     */
    private val selectedIds = LinkedHashSet<Int>()
    private var mOnItemClickListener: ((Field) -> Unit)? = null
    private var mOnItemLongClickListener: ((Field) -> Unit)? = null

    /**
     * Returns a copy, so later taps don't change a list already handed out.
     */
    fun getSelectedList(): List<Int> = selectedIds.toList()

    fun setOnItemClickListener(listener: (Field) -> Unit) {
        mOnItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: (Field) -> Unit) {
        mOnItemLongClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder =
        FieldViewHolder(ListItemFieldBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
        // A null item, not yet loaded, leaves the holder's previous content in place.
        getItem(position)?.let { holder.bind(it) }
        // Runs after bind, so the mode styling applies to the freshly filled views.
        ModePreferences.getInstance().applyTo(holder.itemView)
    }

    inner class FieldViewHolder(private val binding: ListItemFieldBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Field) {
            val context = binding.root.context
            binding.field = item
            binding.tvName.text = item.fieldName
            binding.tvFieldId.text = item.fieldId.toString()
            binding.tvArea.text = CurrencyFormatter.conversionMuArea(item.estimateArea)
            binding.tvDistance.text = context.getString(R.string.distance, context.getString(R.string.unit_m, item.distance.toString()))
            binding.fieldSelect.visibility = if (mode == 1) View.VISIBLE else View.GONE
            // The mark is recomputed from selectedIds on every bind, so a recycled row never keeps
            // another field's mark.
            binding.fieldSelect.setImageResource(if (item.fieldId in selectedIds) R.drawable.ui_selected else R.drawable.ui_unselected)
            binding.clickListener = View.OnClickListener {
                if (mode == 1) {
                    // remove returns false when the id was absent, so this one line toggles: the
                    // first tap on id 7 adds it and the second removes it.
                    if (!selectedIds.remove(item.fieldId)) selectedIds.add(item.fieldId)
                    // Rebinds only this row, so its mark changes to match the set.
                    notifyItemChanged(bindingAdapterPosition)
                }
                mOnItemClickListener?.invoke(item)
            }
            binding.root.setOnLongClickListener {
                // Only a bound field can be unbound.
                if (mode == 0) mOnItemLongClickListener?.invoke(item)
                // Returning false in mode 1 leaves the long press unconsumed.
                mode == 0
            }
            // Applies the data-binding variables now rather than on the next frame, so a recycled
            // row is never drawn with stale values.
            binding.executePendingBindings()
        }
    }
}

class FieldDiffCallback : DiffUtil.ItemCallback<Field>() {
    /**
     * Rows are the same field when their ids match; areContentsTheSame then decides whether to
     * redraw.
     */
    override fun areItemsTheSame(oldItem: Field, newItem: Field): Boolean = oldItem.fieldId == newItem.fieldId

    /**
     * Only these four values are compared, so a change to any other Field property does not redraw
     * the row.
     */
    override fun areContentsTheSame(oldItem: Field, newItem: Field): Boolean =
        oldItem.fieldId == newItem.fieldId && oldItem.fieldName == newItem.fieldName &&
            oldItem.estimateArea == newItem.estimateArea && oldItem.distance == newItem.distance
}
