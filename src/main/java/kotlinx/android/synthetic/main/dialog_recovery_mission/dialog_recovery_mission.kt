// The view accessors that kotlin-android-extensions generated for layout dialog_recovery_mission: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.dialog_recovery_mission

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a fragment that shows the recovery-mission dialog its four choices: cancel, force landing,
 * go home and recovery. All are plain Views looked up on every read, which is enough for click
 * listeners and visibility.
 */
val androidx.fragment.app.Fragment.btnCancel: android.view.View get() = findView(R.id.btnCancel)
val androidx.fragment.app.Fragment.btnForceLanding: android.view.View get() = findView(R.id.btnForceLanding)
val androidx.fragment.app.Fragment.btnGohome: android.view.View get() = findView(R.id.btnGohome)
val androidx.fragment.app.Fragment.btnRecovery: android.view.View get() = findView(R.id.btnRecovery)
