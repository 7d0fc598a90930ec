// The view accessors that kotlin-android-extensions generated for layout dialog_guidance: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.dialog_guidance

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a fragment that shows the guidance dialog its front, behind, left, right, up and down
 * views, its two rotate views and its close button. All are plain Views, which is enough for
 * attaching click or touch listeners, and each is looked up again on every access.
 */
val androidx.fragment.app.Fragment.behind: android.view.View get() = findView(R.id.behind)
/**
 * btn_close keeps the layout's underscore id as it stands, unlike the camel-case ids beside it.
 */
val androidx.fragment.app.Fragment.btn_close: android.view.View get() = findView(R.id.btn_close)
val androidx.fragment.app.Fragment.down: android.view.View get() = findView(R.id.down)
val androidx.fragment.app.Fragment.front: android.view.View get() = findView(R.id.front)
val androidx.fragment.app.Fragment.left: android.view.View get() = findView(R.id.left)
val androidx.fragment.app.Fragment.leftRotate: android.view.View get() = findView(R.id.leftRotate)
val androidx.fragment.app.Fragment.right: android.view.View get() = findView(R.id.right)
val androidx.fragment.app.Fragment.rightRotate: android.view.View get() = findView(R.id.rightRotate)
val androidx.fragment.app.Fragment.up: android.view.View get() = findView(R.id.up)
