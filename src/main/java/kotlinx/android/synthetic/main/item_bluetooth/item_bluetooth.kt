// The view accessors that kotlin-android-extensions generated for layout item_bluetooth: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.item_bluetooth

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a LayoutContainer bound to the bluetooth item its icon, typed as ImageView for setting the
 * image, and its name and address text. No getter keeps its view, so every read repeats the
 * lookup.
 */
val kotlinx.android.extensions.LayoutContainer.ivIcon: android.widget.ImageView get() = findView(R.id.ivIcon)
val kotlinx.android.extensions.LayoutContainer.tv_address: android.widget.TextView get() = findView(R.id.tv_address)
val kotlinx.android.extensions.LayoutContainer.tv_name: android.widget.TextView get() = findView(R.id.tv_name)
