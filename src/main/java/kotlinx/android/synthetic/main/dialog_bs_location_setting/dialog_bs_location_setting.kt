// The view accessors that kotlin-android-extensions generated for layout dialog_bs_location_setting: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.dialog_bs_location_setting

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a fragment that shows the location-setting dialog its confirm button and its hint text;
 * both getters look the view up again on every read and keep nothing.
 */
val androidx.fragment.app.Fragment.btnConfirm: android.view.View get() = findView(R.id.btnConfirm)
val androidx.fragment.app.Fragment.settingLocationHintText: android.widget.TextView get() = findView(R.id.settingLocationHintText)
