// The view accessors that kotlin-android-extensions generated for layout activity_compass_calibration: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_compass_calibration

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar get() = findView(R.id.toolbar)
