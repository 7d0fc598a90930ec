/*
 * Tells DiffUtil how to compare fault codes. Rows are matched by id, and a matched row is redrawn
 * only when one of the fields checked below differs.
 */
package app.ui.fault.processing

import androidx.recyclerview.widget.DiffUtil
import com.galronix.gs.online.lib.repository.bean.UavErrorCode

class FaultDiffCallback : DiffUtil.ItemCallback<UavErrorCode>() {
    override fun areItemsTheSame(oldItem: UavErrorCode, newItem: UavErrorCode): Boolean {
        return oldItem.id == newItem.id
    }

    /**
     * Each field is compared with ==, so a change to a field not named here leaves the row as it
     * was drawn.
     */
    override fun areContentsTheSame(oldItem: UavErrorCode, newItem: UavErrorCode): Boolean {
        return oldItem.createAt == newItem.createAt
                && oldItem.deviceCode == newItem.deviceCode
                && oldItem.errorCode == newItem.errorCode
                && oldItem.faultType == newItem.faultType
                && oldItem.id == newItem.id
                && oldItem.opId == newItem.opId
                && oldItem.reportTime == newItem.reportTime
                && oldItem.sortieCode == newItem.sortieCode
                && oldItem.taskCode == newItem.taskCode
                && oldItem.uavId == newItem.uavId
    }
}
