// The view accessors that kotlin-android-extensions generated for layout fragment_local_log: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_local_log

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a fragment that shows the local log screen its delete-all and update-all buttons and the
 * rvLocal list. The buttons are plain Views, for click listeners, and the list is a RecyclerView.
 * Every read repeats the lookup.
 */
val androidx.fragment.app.Fragment.btnAllDelete: android.view.View get() = findView(R.id.btnAllDelete)
val androidx.fragment.app.Fragment.btnAllUpdate: android.view.View get() = findView(R.id.btnAllUpdate)
val androidx.fragment.app.Fragment.rvLocal: androidx.recyclerview.widget.RecyclerView get() = findView(R.id.rvLocal)
