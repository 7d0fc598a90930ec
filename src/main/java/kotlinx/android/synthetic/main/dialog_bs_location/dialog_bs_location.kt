// The view accessors that kotlin-android-extensions generated for layout dialog_bs_location: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.dialog_bs_location

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a fragment that shows the base-station location dialog typed access to its text fields:
 * latitude, longitude, location name, source, time, type and search degree. It also covers the
 * get-location and hint layouts and the confirm, cancel and refresh controls. No getter stores its
 * view, so every read repeats the lookup.
 */
val androidx.fragment.app.Fragment.bsLocationText: android.widget.TextView get() = findView(R.id.bsLocationText)
/**
 * btnCancel and btnConfirm have the same names as accessors in other layouts' packages, so the
 * package a call site imports decides which one it binds to.
 */
val androidx.fragment.app.Fragment.btnCancel: android.view.View get() = findView(R.id.btnCancel)
val androidx.fragment.app.Fragment.btnConfirm: android.view.View get() = findView(R.id.btnConfirm)
val androidx.fragment.app.Fragment.getLocationHintLayout: android.view.View get() = findView(R.id.getLocationHintLayout)
val androidx.fragment.app.Fragment.getLocationHintText: android.widget.TextView get() = findView(R.id.getLocationHintText)
val androidx.fragment.app.Fragment.getLocationLayout: android.view.View get() = findView(R.id.getLocationLayout)
val androidx.fragment.app.Fragment.latText: android.widget.TextView get() = findView(R.id.latText)
val androidx.fragment.app.Fragment.locationNameText: android.widget.TextView get() = findView(R.id.locationNameText)
val androidx.fragment.app.Fragment.locationSourceText: android.widget.TextView get() = findView(R.id.locationSourceText)
val androidx.fragment.app.Fragment.locationTimeText: android.widget.TextView get() = findView(R.id.locationTimeText)
val androidx.fragment.app.Fragment.locationTypeText: android.widget.TextView get() = findView(R.id.locationTypeText)
val androidx.fragment.app.Fragment.lonText: android.widget.TextView get() = findView(R.id.lonText)
/**
 * refreshText is typed as a plain View, so only View members such as click listeners and
 * visibility reach it without a cast.
 */
val androidx.fragment.app.Fragment.refreshText: android.view.View get() = findView(R.id.refreshText)
val androidx.fragment.app.Fragment.searchDegreeText: android.widget.TextView get() = findView(R.id.searchDegreeText)
