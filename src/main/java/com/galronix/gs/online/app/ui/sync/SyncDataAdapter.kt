/*
 * Binds paged tasks to list rows and keeps track of which rows are picked, by task code, in a list
 * the activity reads for upload. onCreateViewHolder stores the parent's context, and
 * onBindViewHolder binds a row only once that context is set and the item at that position has
 * loaded. A click toggles the task's code, redraws every row so the marks follow, then hands the
 * task to the optional listener. Because the selection holds codes rather than positions, a mark
 * stays with its task when pages reload.
 */
package com.galronix.gs.online.app.ui.sync

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import com.galronix.gs.online.app.databinding.ListItemDataSyncBinding
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.model.WorkStatus
import com.galronix.gs.online.app.R
import app.repository.api.DateFormats
import app.wifi.format.CurrencyFormatter
import java.util.Locale
import java.util.ArrayList

class SyncDataAdapter:
    PagingDataAdapter<Task, RecyclerView.ViewHolder>(DataDiffCallback()) {

    private var context: Context? = null
    private var mOnItemClickListener: ((Task) -> Unit)? = null
    /**
     * The contains check before each add keeps codes unique, so a second click on a row removes
     * its code again.
     */
    private var mSelectedList: ArrayList<String> = arrayListOf()

    /**
     * Returns the same list object the clicks change, so a caller sees later toggles.
     */
    fun getSelectedList(): List<String> = mSelectedList

    inner class DataViewHolder(private val binding: ListItemDataSyncBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(context: Context, item: Task) {
            // A row shows whether it is picked for upload, then its field, work and start time.
            binding.ivSelected.setImageResource(if (mSelectedList.contains(item.taskCode)) R.drawable.ui_selected else R.drawable.ui_unselected)
            binding.tvName.text = item.field.fieldName
            binding.tvArea.text = CurrencyFormatter.conversionMuArea(item.field.estimateArea, true)
            binding.tvDistance.text = String.format(Locale.getDefault(), "%.3f", item.field.distance / 1000)
            // A task with no start time shows an empty date.
            binding.tvDate.text = item.startAt?.let { DateFormats.formatDateTime(it) } ?: ""
            // Only FINISH gets the done style; every other state shows as working.
            binding.tvState.setBackgroundResource(if (item.taskState == WorkStatus.FINISH) R.drawable.ui_task_bg_done else R.drawable.ui_task_bg_doing)
            binding.tvState.setText(if (item.taskState == WorkStatus.FINISH) R.string.finish else R.string.working)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            // The context is null until the first view holder is created, and a row is left
            // unbound while it is.
            context?.let {
                (holder as DataViewHolder).bind(it, item)
            }
        }
        // The mode styling is applied even when the item is still null and the row was not bound.
        ModePreferences.getInstance().applyTo(holder.itemView)
        // Clicking an item toggles its task code in the selection
        holder.itemView.setOnClickListener {
            // A click on a row whose item has not loaded changes no selection, but the rows are
            // still redrawn.
            if (item != null) {
                if (mSelectedList.contains(item.taskCode))
                    mSelectedList.remove(item.taskCode)
                else
                    mSelectedList.add(item.taskCode)
            }
            // Redraws every row rather than just this one, because the mark for each row is
            // computed from the shared list during bind.
            notifyDataSetChanged()
            item?.let { mOnItemClickListener?.invoke(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return DataViewHolder(ListItemDataSyncBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    fun setOnItemClickListener(onItemClickListener: (Task) -> Unit) {
        mOnItemClickListener = onItemClickListener
    }
}
