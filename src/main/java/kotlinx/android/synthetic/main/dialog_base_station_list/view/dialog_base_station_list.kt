// The view accessors that kotlin-android-extensions generated for layout dialog_base_station_list: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.dialog_base_station_list.view

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Searches the receiving view and its descendants, so it works on a root inflated from this layout
 * outside any fragment.
 */
val android.view.View.tvTitle: android.widget.TextView get() = findView(R.id.tvTitle)
