// The view accessors that kotlin-android-extensions generated for layout fragment_uav_manager: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_uav_manager

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a fragment that shows the uav manager screen its list, reView, and its tvEmpty view.
 * tvEmpty is a plain View, and both are looked up again on every read.
 */
val androidx.fragment.app.Fragment.reView: androidx.recyclerview.widget.RecyclerView get() = findView(R.id.reView)
val androidx.fragment.app.Fragment.tvEmpty: android.view.View get() = findView(R.id.tvEmpty)
