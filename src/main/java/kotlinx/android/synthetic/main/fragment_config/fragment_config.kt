// The view accessors that kotlin-android-extensions generated for layout fragment_config: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_config

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a fragment that shows the config screen its params-settings and send-mission controls and
 * the two low-prefixed views beside them. The two send-mission views are TextViews, for their
 * labels; the two params views are plain Views.
 */
val androidx.fragment.app.Fragment.btnParamsSettings: android.view.View get() = findView(R.id.btnParamsSettings)
val androidx.fragment.app.Fragment.btnSendMission: android.widget.TextView get() = findView(R.id.btnSendMission)
val androidx.fragment.app.Fragment.lowParamsSet: android.view.View get() = findView(R.id.lowParamsSet)
val androidx.fragment.app.Fragment.lowSendMission: android.widget.TextView get() = findView(R.id.lowSendMission)
