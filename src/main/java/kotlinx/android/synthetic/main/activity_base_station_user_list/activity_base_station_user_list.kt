// The view accessors that kotlin-android-extensions generated for layout activity_base_station_user_list: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_base_station_user_list

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Works on any activity, not only one showing this layout; where the id is missing, the read
 * yields null.
 */
val android.app.Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findView(R.id.recyclerView)
/**
 * Capital B: this layout's id is toolBar, unlike toolbar elsewhere.
 */
val android.app.Activity.toolBar: androidx.appcompat.widget.Toolbar get() = findView(R.id.toolBar)
