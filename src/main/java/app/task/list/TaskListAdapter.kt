/*
 * Shows pages of tasks in a RecyclerView. Each row shows the date, state, field name, plot id,
 * area and distance. Clicking a finished row opens its detail screen, and the report label opens a
 * web report for the task. Rows are told apart by task code.
 */
package app.task.list

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.R
import app.global.getActivity
import app.repository.api.DateFormats
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import app.wifi.format.CurrencyFormatter
import com.galronix.gs.online.app.ui.config.WorkReportDialog
import com.galronix.gs.online.app.ui.task.mytask.TaskDetailActivity
import com.galronix.gs.online.lib.repository.bean.TaskInfo
import view.util.setOnNoDoubleClickListener
import java.util.Locale

/**
 * Paging supplies the items, and diffCallback decides which rows are rebound when a new page list
 * arrives.
 */
class TaskListAdapter: PagingDataAdapter<TaskInfo, TaskListAdapter.TaskViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        // Assumes the item at this position is loaded, because the cast fails on a null
        // placeholder.
        val infoItem = getItem(position) as TaskInfo
        holder.bindTask(infoItem)
        ModePreferences.getInstance().applyTo(holder.itemView)
        // New listeners are made on every bind. A recycled holder therefore drops the listeners of
        // the task it showed before and acts on the current item.
        holder.itemView.setOnNoDoubleClickListener(TaskClickListener(infoItem, holder))
        val tvReport: TextView = holder.itemView.findViewById(R.id.tvReport)
        tvReport.setOnNoDoubleClickListener(ReportClickListener(infoItem))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.activity_task_list_item, parent, false)
        return TaskViewHolder(itemView)
    }

    class TaskViewHolder(private val rootView : View): RecyclerView.ViewHolder(rootView) {

        /**
         * Looks up each view on every bind rather than caching it in the holder.
         */
        fun bindTask(item: TaskInfo) {
            val tvDate = rootView.findViewById<TextView>(R.id.tvDate)
            tvDate.text = DateFormats.formatDateTime(item.startAt)
            val tvState = rootView.findViewById<TextView>(R.id.tvState)
            // Only the state "F" counts as finished, for both the background and the text. Any
            // other value, including null, shows as working.
            tvState.setBackgroundResource(if (("F"==item.taskState)) R.drawable.ui_task_bg_done else R.drawable.ui_task_bg_doing)
            tvState.setText(if (("F"==item.taskState)) R.string.finish else R.string.working)
            val tvName = rootView.findViewById<TextView>(R.id.tvName)
            tvName.text = item.fieldName
            val tvId = rootView.findViewById<TextView>(R.id.tvId)
            tvId.text = String.format(rootView.context.getString(R.string.plotId), item.fieldId.toString())
            val tvArea = rootView.findViewById<TextView>(R.id.tvArea)
            tvArea.text = CurrencyFormatter.conversionMuArea(item.estimateArea.toFloat(), true)
            val tvDistance = rootView.findViewById<TextView>(R.id.tvDistance)
            // The distance is divided by 1000 and printed with three decimals in the device
            // locale, so 2500.0 shows as "2.500".
            tvDistance.text = String.format(Locale.getDefault(), "%.3f", (item.fieldDistance/1000))//单位：km
        }
    }

    companion object {
        /**
         * One shared instance serves every adapter, because the callback keeps no state.
         */
        private val diffCallback = TaskDiffCallback()
    }

    class TaskDiffCallback: DiffUtil.ItemCallback<TaskInfo>() {

        override fun areItemsTheSame(oldItem: TaskInfo, newItem: TaskInfo): Boolean {
            // Rows are matched by task code, so each task is its own item.
            return oldItem.taskCode == newItem.taskCode
        }

        override fun areContentsTheSame(oldItem: TaskInfo, newItem: TaskInfo): Boolean {
            // Every value shown in a row or used by its listeners is compared, so any change
            // rebinds it.
            return oldItem.estimateArea == newItem.estimateArea &&
                    oldItem.taskState == newItem.taskState &&
                    oldItem.fieldName == newItem.fieldName &&
                    oldItem.fieldId == newItem.fieldId &&
                    oldItem.startAt == newItem.startAt &&
                    oldItem.fieldDistance == newItem.fieldDistance &&
                    oldItem.taskCode == newItem.taskCode &&
                    oldItem.sprayMode == newItem.sprayMode
        }
    }

    /**
     * Holds the item and holder from the bind that made it.
     */
    class TaskClickListener(private val info: TaskInfo, private val holder: TaskViewHolder): View.OnClickListener {

        override fun onClick(v: View) {
            // Clicks on unfinished tasks do nothing.
            if (("F"==info.taskState)) {
                TaskDetailActivity.start(holder.itemView.context, info.taskCode, info.sprayMode)
            }

        }
    }

    class ReportClickListener(private val info: TaskInfo) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The report address is the shared base URL with the task code appended.
            val uri = Uri.parse(WorkReportDialog.workReportUrl + info.taskCode)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // If no current activity is found, the click does nothing.
            getActivity()?.startActivity(intent)
        }

    }
}
