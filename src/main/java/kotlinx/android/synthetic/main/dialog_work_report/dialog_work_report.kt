// The view accessors that kotlin-android-extensions generated for layout dialog_work_report: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.dialog_work_report

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a fragment that shows the work report dialog its close and detail buttons and six text
 * fields: completion degree, flight count, flight distance, flight time, spray amount and work
 * area. The fields are TextViews so that report values can be set as text. Every read repeats the
 * lookup.
 */
val androidx.fragment.app.Fragment.btnClose: android.view.View get() = findView(R.id.btnClose)
val androidx.fragment.app.Fragment.btnDetail: android.view.View get() = findView(R.id.btnDetail)
val androidx.fragment.app.Fragment.tvCompletionDegree: android.widget.TextView get() = findView(R.id.tvCompletionDegree)
val androidx.fragment.app.Fragment.tvFlightCount: android.widget.TextView get() = findView(R.id.tvFlightCount)
val androidx.fragment.app.Fragment.tvFlightDistance: android.widget.TextView get() = findView(R.id.tvFlightDistance)
val androidx.fragment.app.Fragment.tvFlightTime: android.widget.TextView get() = findView(R.id.tvFlightTime)
val androidx.fragment.app.Fragment.tvSprayAmount: android.widget.TextView get() = findView(R.id.tvSprayAmount)
val androidx.fragment.app.Fragment.tvWorkArea: android.widget.TextView get() = findView(R.id.tvWorkArea)
