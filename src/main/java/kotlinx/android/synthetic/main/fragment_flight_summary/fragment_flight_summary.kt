// The view accessors that kotlin-android-extensions generated for layout fragment_flight_summary: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_flight_summary

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a fragment that shows the flight summary its llEmpty view and its content list, typed as
 * RecyclerView for adapter access. Both are looked up again on every read.
 */
val androidx.fragment.app.Fragment.llEmpty: android.view.View get() = findView(R.id.llEmpty)
val androidx.fragment.app.Fragment.rvContent: androidx.recyclerview.widget.RecyclerView get() = findView(R.id.rvContent)
