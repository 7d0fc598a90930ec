// The view accessors that kotlin-android-extensions generated for layout uav_loading_dialog: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.uav_loading_dialog

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a fragment that shows the uav loading dialog its progress_message text, typed as TextView
 * so the message can change. Each read looks it up again.
 */
val androidx.fragment.app.Fragment.progress_message: android.widget.TextView get() = findView(R.id.progress_message)
