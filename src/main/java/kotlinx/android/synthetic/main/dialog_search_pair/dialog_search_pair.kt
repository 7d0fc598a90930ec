// The view accessors that kotlin-android-extensions generated for layout dialog_search_pair: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.dialog_search_pair

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a fragment that shows the search-pair dialog its close, search-again and manual-pair
 * buttons, its empty view and its content list. These are the same names as the base-station
 * pairing accessors, so a call site binds to whichever package it imports. Each read looks the
 * view up again.
 */
val androidx.fragment.app.Fragment.btnManualPair: android.view.View get() = findView(R.id.btnManualPair)
val androidx.fragment.app.Fragment.btnSearchAgain: android.view.View get() = findView(R.id.btnSearchAgain)
val androidx.fragment.app.Fragment.ivClose: android.view.View get() = findView(R.id.ivClose)
val androidx.fragment.app.Fragment.llEmptyView: android.view.View get() = findView(R.id.llEmptyView)
val androidx.fragment.app.Fragment.rvContent: androidx.recyclerview.widget.RecyclerView get() = findView(R.id.rvContent)
