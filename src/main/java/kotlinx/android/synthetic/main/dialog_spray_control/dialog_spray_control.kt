// The view accessors that kotlin-android-extensions generated for layout dialog_spray_control: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.dialog_spray_control

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a fragment that shows the spray control dialog its close button and four compound buttons
 * for the auto, close, open and test choices. Every read repeats the lookup.
 */
val androidx.fragment.app.Fragment.btnClose: android.view.View get() = findView(R.id.btnClose)
/**
 * Typed as CompoundButton, so isChecked and setOnCheckedChangeListener can be reached directly.
 */
val androidx.fragment.app.Fragment.rbtnAuto: android.widget.CompoundButton get() = findView(R.id.rbtnAuto)
val androidx.fragment.app.Fragment.rbtnClose: android.widget.CompoundButton get() = findView(R.id.rbtnClose)
val androidx.fragment.app.Fragment.rbtnOpen: android.widget.CompoundButton get() = findView(R.id.rbtnOpen)
val androidx.fragment.app.Fragment.rbtnTest: android.widget.CompoundButton get() = findView(R.id.rbtnTest)
