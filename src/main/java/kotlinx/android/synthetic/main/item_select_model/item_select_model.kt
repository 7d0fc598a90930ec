// The view accessors that kotlin-android-extensions generated for layout item_select_model: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.item_select_model

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a LayoutContainer bound to the model selection item its ivFlag view and its name text.
 * ivFlag is a plain View, so image calls on it need a cast.
 */
val kotlinx.android.extensions.LayoutContainer.ivFlag: android.view.View get() = findView(R.id.ivFlag)
val kotlinx.android.extensions.LayoutContainer.tvName: android.widget.TextView get() = findView(R.id.tvName)
