/*
 * Lets the paging adapter match rows by requirementId and redraw a row only when fieldNum or
 * fieldTotalArea differs; a change to the name or address alone does not rebind the row.
 */
package com.galronix.gs.online.app.ui.requirement

import androidx.recyclerview.widget.DiffUtil
import com.galronix.gs.online.lib.repository.model.Requirement

class RequirementDiffCallback : DiffUtil.ItemCallback<Requirement>() {
    override fun areContentsTheSame(oldItem: Requirement, newItem: Requirement): Boolean {
        return oldItem.requirementId == newItem.requirementId
                && oldItem.fieldNum == newItem.fieldNum
                && oldItem.fieldTotalArea == newItem.fieldTotalArea
    }

    override fun areItemsTheSame(oldItem: Requirement, newItem: Requirement): Boolean {
        return oldItem.requirementId == newItem.requirementId
    }
}
