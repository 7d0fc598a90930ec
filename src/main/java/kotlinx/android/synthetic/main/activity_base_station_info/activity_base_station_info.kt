// The view accessors that kotlin-android-extensions generated for layout activity_base_station_info: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_base_station_info

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Every read runs a fresh findViewById on the activity's current content view; nothing is cached,
 * so reads in a loop repeat the search.
 */
val android.app.Activity.btManageBasestationPos: android.view.View get() = findView(R.id.btManageBasestationPos)
/**
 * Declared as TextView, so the view with this id must be a TextView or a subclass, else reading it
 * fails a cast.
 */
val android.app.Activity.btSaveBasestationPos: android.widget.TextView get() = findView(R.id.btSaveBasestationPos)
val android.app.Activity.clBaseStationSet: android.view.View get() = findView(R.id.clBaseStationSet)
val android.app.Activity.rvBaseStationInfo: androidx.recyclerview.widget.RecyclerView get() = findView(R.id.rvBaseStationInfo)
val android.app.Activity.rvBaseStationMode: androidx.recyclerview.widget.RecyclerView get() = findView(R.id.rvBaseStationMode)
val android.app.Activity.rvFaultMessage: androidx.recyclerview.widget.RecyclerView get() = findView(R.id.rvFaultMessage)
/**
 * Other layouts' packages declare a toolbar too; the imported package decides which one code uses.
 */
val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar get() = findView(R.id.toolbar)
val android.app.Activity.tvEmpty: android.widget.TextView get() = findView(R.id.tvEmpty)
