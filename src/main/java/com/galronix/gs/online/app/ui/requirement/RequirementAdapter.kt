/*
 * Shows paged Requirement rows in a RecyclerView list, with a click callback for each row.
 * onCreateViewHolder inflates the row binding and keeps the parent's Context, which
 * onBindViewHolder later hands to the view holder's bind. Rows are matched and compared through
 * RequirementDiffCallback. Every bind also runs ModePreferences on the row view and installs the
 * click listener set through setOnItemClickListener.
 */
package com.galronix.gs.online.app.ui.requirement

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.databinding.ListItemRequirementBinding
import com.galronix.gs.online.lib.repository.model.Requirement
import app.wifi.format.CurrencyFormatter
import com.galronix.gs.online.sdk.core.mode.ModePreferences
class RequirementAdapter :
    PagingDataAdapter<Requirement, RecyclerView.ViewHolder>(RequirementDiffCallback()) {

    /**
     * Set only by setOnItemClickListener; while it is null, clicks do nothing.
     */
    private var mOnItemClickListener: ((Requirement) -> Unit)? = null
    /**
     * Set from the parent in onCreateViewHolder, so it is available by the time any row is bound.
     */
    private var context: Context? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val device = getItem(position)
        if (device != null) {
            // A row is bound only when its item is present and a context has been captured.
            context?.let { (holder as RequirementViewHolder).bind(it, device) }
        }
        // Runs on every bind, not only at creation, because recycled row views are reused.
        ModePreferences.getInstance().applyTo(holder.itemView)
        holder.itemView.setOnClickListener {
            // The listener receives the item from the current position when the row is clicked.
            mOnItemClickListener?.invoke(device!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val binding = ListItemRequirementBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return RequirementViewHolder(binding)
    }

    fun setOnItemClickListener(onItemClickListener: (Requirement) -> Unit) {
        mOnItemClickListener = onItemClickListener
    }

    inner class RequirementViewHolder(private val binding: ListItemRequirementBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(context: Context, item: Requirement) {
            binding.apply {
                requirement = item
                tvName.text = item.requirementName
                // A null or empty work address shows the not_available string instead of a blank
                // field.
                tvAddress.text = if (item.workAddress.isNullOrEmpty()) {
                    context.getString(R.string.not_available)
                } else {
                    item.workAddress
                }
                tvAreaValue.text = CurrencyFormatter.conversionMuArea(item.fieldTotalArea)
                tvPlotValue.text = item.fieldNum.toString()
                // Applies the data-binding variable now, rather than on the next frame, so a
                // recycled row does not briefly show the previous item.
                executePendingBindings()
            }
        }
    }
}
