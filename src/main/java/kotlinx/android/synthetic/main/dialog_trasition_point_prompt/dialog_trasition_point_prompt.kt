// The view accessors that kotlin-android-extensions generated for layout dialog_trasition_point_prompt: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.dialog_trasition_point_prompt

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a fragment that shows the transition-point prompt its cancel and confirm buttons, each
 * looked up again on every read. These names also exist in other dialogs' packages, so the import
 * decides which one a call site uses.
 */
val androidx.fragment.app.Fragment.btnCancel: android.view.View get() = findView(R.id.btnCancel)
val androidx.fragment.app.Fragment.btnConfirm: android.view.View get() = findView(R.id.btnConfirm)
