/*
 * Tells the paging adapter when two tasks are the same row and when that row must be redrawn.
 */
package com.galronix.gs.online.app.ui.sync

import androidx.recyclerview.widget.DiffUtil
import com.galronix.gs.online.lib.repository.model.Task

class DataDiffCallback: DiffUtil.ItemCallback<Task>() {
    override fun areContentsTheSame(oldItem: Task, newItem: Task): Boolean {
        // Only code and state count, so changes to other task fields leave the row as drawn.
        return oldItem.taskCode == newItem.taskCode && oldItem.taskState == newItem.taskState
    }

    override fun areItemsTheSame(oldItem: Task, newItem: Task): Boolean {
        return oldItem.taskCode == newItem.taskCode
    }

}
