// The view accessors that kotlin-android-extensions generated for layout dialog_clean: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.dialog_clean

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a fragment that shows the clean dialog its clean and close buttons, the llRight container
 * and the title text. Each is looked up again on every read, and only tvTitle is typed as
 * TextView, for setting text.
 */
val androidx.fragment.app.Fragment.btnClean: android.view.View get() = findView(R.id.btnClean)
val androidx.fragment.app.Fragment.btnClose: android.view.View get() = findView(R.id.btnClose)
val androidx.fragment.app.Fragment.llRight: android.view.View get() = findView(R.id.llRight)
val androidx.fragment.app.Fragment.tvTitle: android.widget.TextView get() = findView(R.id.tvTitle)
