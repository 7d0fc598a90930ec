// The view accessors that kotlin-android-extensions generated for layout fragment_compass_calibration: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_compass_calibration

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a fragment that shows the compass calibration screen its control button, typed as TextView
 * so its label can change; each read looks it up again.
 */
val androidx.fragment.app.Fragment.btnControl: android.widget.TextView get() = findView(R.id.btnControl)
