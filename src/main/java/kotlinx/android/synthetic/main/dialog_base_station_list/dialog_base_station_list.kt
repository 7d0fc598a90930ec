// The view accessors that kotlin-android-extensions generated for layout dialog_base_station_list: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.dialog_base_station_list

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Each accessor reads the fragment's view, so it yields null before onCreateView returns and after
 * onDestroyView.
 */
val androidx.fragment.app.Fragment.btn_confirm: android.view.View get() = findView(R.id.btn_confirm)
val androidx.fragment.app.Fragment.layout_title: android.view.View get() = findView(R.id.layout_title)
val androidx.fragment.app.Fragment.llRight: android.view.View get() = findView(R.id.llRight)
/**
 * Typed as RecyclerView, so the view with this id must be one.
 */
val androidx.fragment.app.Fragment.lv_basestation: androidx.recyclerview.widget.RecyclerView get() = findView(R.id.lv_basestation)
val androidx.fragment.app.Fragment.progress: android.view.View get() = findView(R.id.progress)
/**
 * tvTitle is also declared on View in the view subpackage, for reading it from an inflated root.
 */
val androidx.fragment.app.Fragment.tvTitle: android.widget.TextView get() = findView(R.id.tvTitle)
