// The view accessors that kotlin-android-extensions generated for layout fragment_spreader_system: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_spreader_system

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a fragment that shows the spreader system screen its calibration button, the gear and
 * history lists with the llHistory container, and text fields for gear status and speed level.
 * Both lists are RecyclerViews and both fields are TextViews. No getter has a backing field, so
 * every read runs a new lookup.
 */
val androidx.fragment.app.Fragment.btnCalibration: android.view.View get() = findView(R.id.btnCalibration)
val androidx.fragment.app.Fragment.llHistory: android.view.View get() = findView(R.id.llHistory)
val androidx.fragment.app.Fragment.rvGear: androidx.recyclerview.widget.RecyclerView get() = findView(R.id.rvGear)
val androidx.fragment.app.Fragment.rvHistory: androidx.recyclerview.widget.RecyclerView get() = findView(R.id.rvHistory)
val androidx.fragment.app.Fragment.tvGearStatus: android.widget.TextView get() = findView(R.id.tvGearStatus)
val androidx.fragment.app.Fragment.tvSpeedLevel: android.widget.TextView get() = findView(R.id.tvSpeedLevel)
