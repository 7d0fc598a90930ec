// The view accessors that kotlin-android-extensions generated for layout item_base_station: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.item_base_station

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a base-station list row its iv view and its station and distance text. The receiver is
 * LayoutContainer rather than Fragment, so these work on any holder that implements it, such as a
 * RecyclerView row holder.
 */
val kotlinx.android.extensions.LayoutContainer.iv: android.view.View get() = findView(R.id.iv)
val kotlinx.android.extensions.LayoutContainer.tvBasestation: android.widget.TextView get() = findView(R.id.tvBasestation)
val kotlinx.android.extensions.LayoutContainer.tvDistance: android.widget.TextView get() = findView(R.id.tvDistance)
