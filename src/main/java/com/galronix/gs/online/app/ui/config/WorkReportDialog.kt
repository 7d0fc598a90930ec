/*
 * Shows a short summary of one finished task's report in a dialog, with a button that opens the
 * full report in an outside viewer. The factory packs the task code and the report into the
 * arguments bundle. initViews reads them back into the two fields and writes six formatted lines.
 * The detail button then reuses those fields to build the link.
 */
package com.galronix.gs.online.app.ui.config

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.model.TaskReportInfo
import app.ui.base.BaseDialog
import view.util.setOnNoDoubleClickListener
import kotlinx.android.synthetic.main.dialog_work_report.*
import kotlin.math.roundToInt
import timber.log.Timber

class WorkReportDialog : BaseDialog() {

    /**
     * Filled from the arguments in initViews; the detail button does nothing while this is still
     * null.
     */
    private var taskReportInfo: TaskReportInfo? = null
    private var taskCode: String? = null

    companion object {
        /**
         * The detail button appends the task code directly to this prefix to form the address it
         * opens.
         */
        val workReportUrl = "https://ms.workreport.example/workReportMini.html#/?taskCode="

        /**
         * Keys "value1" and "value2" must match the ones initViews reads back, and the report goes
         * in through putSerializable, so its type must be Serializable.
         */
        fun getInstant(taskCode: String, taskReportInfo: TaskReportInfo): WorkReportDialog {
            val fragment = WorkReportDialog()
            val bundle = Bundle()
            bundle.putString("value1", taskCode)
            bundle.putSerializable("value2", taskReportInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContentViewId() = R.layout.dialog_work_report

    override fun initListener() {
        btnClose.setOnNoDoubleClickListener {
            dismissAllowingStateLoss()
        }
        btnDetail.setOnNoDoubleClickListener {
            if (taskReportInfo != null) {
                dismissAllowingStateLoss()
                // The dialog is dismissed first, then the link is handed to whichever app handles
                // ACTION_VIEW for it.
                val uri = Uri.parse("$workReportUrl$taskCode")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
    }

    override fun initViews() {
        taskCode = requireArguments().getString("value1")
        taskReportInfo = requireArguments().getSerializable("value2") as TaskReportInfo
        if (taskReportInfo != null) {
            Timber.e("taskArea: ${taskReportInfo!!.taskArea}, fieldArea: ${taskReportInfo!!.fieldArea}, totalFlyTime: ${taskReportInfo!!.totalFlyTime}, taskArea: ${taskReportInfo!!.taskArea}, sortieCount: ${taskReportInfo!!.sortieCount}, totalFlightDistance: ${taskReportInfo!!.totalFlightDistance}, totalFlow: ${taskReportInfo!!.totalFlow}")
            var sText: String = getString(R.string.report_completion_degree)
            // Completion is taskArea as a percentage of fieldArea, rounded to a whole number:
            // taskArea 30 and fieldArea 40 give 0.75, then 75, shown as "75 %".
            var realText: String = String.format(sText, ((taskReportInfo!!.taskArea.toFloat() / taskReportInfo!!.fieldArea.toFloat()) * 100).roundToInt().toString())
            realText += " %"
            tvCompletionDegree.text = realText

            sText = getString(R.string.report_flight_time)
            // Each remaining line follows the same pattern: fill the format string with one raw
            // report value, then append a separately localized unit, here minutes.
            realText = String.format(sText, taskReportInfo!!.totalFlyTime)
            realText += " ${resources.getString(R.string.minute)}"
            tvFlightTime.text = realText

            sText = getString(R.string.report_work_area)
            realText = String.format(sText, taskReportInfo!!.taskArea)
            realText += " ${resources.getString(R.string.mu)}"
            tvWorkArea.text = realText

            sText = getString(R.string.report_flight_count)
            realText = String.format(sText, taskReportInfo!!.sortieCount)
            realText += " ${resources.getString(R.string.sorites)}"
            tvFlightCount.text = realText

            sText = getString(R.string.report_flight_distance)
            realText = String.format(sText, taskReportInfo!!.totalFlightDistance)
            realText += " ${resources.getString(R.string.unit_meter)}"
            tvFlightDistance.text = realText

            sText = getString(R.string.report_spray_amount)
            realText = String.format(sText, taskReportInfo!!.totalFlow)
            realText += " ${resources.getString(R.string.unit_milliliters)}"
            tvSprayAmount.text = realText
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
