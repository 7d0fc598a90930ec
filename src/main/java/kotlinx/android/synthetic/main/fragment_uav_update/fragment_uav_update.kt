// The view accessors that kotlin-android-extensions generated for layout fragment_uav_update: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_uav_update

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Gives a fragment that shows the uav update screen its update button and the layouts for the
 * latest firmware and the firmware detail. It also covers text fields for the current, latest and
 * detail versions, the size and the upload date. The layouts are plain Views, enough for
 * visibility, and the fields are TextViews. No getter caches its view.
 */
val androidx.fragment.app.Fragment.btnUpdate: android.view.View get() = findView(R.id.btnUpdate)
val androidx.fragment.app.Fragment.rlFirmwareDetail: android.view.View get() = findView(R.id.rlFirmwareDetail)
val androidx.fragment.app.Fragment.rlLatestFirmware: android.view.View get() = findView(R.id.rlLatestFirmware)
val androidx.fragment.app.Fragment.tvCurrentVersion: android.widget.TextView get() = findView(R.id.tvCurrentVersion)
val androidx.fragment.app.Fragment.tvLatestVersion: android.widget.TextView get() = findView(R.id.tvLatestVersion)
val androidx.fragment.app.Fragment.tvSize: android.widget.TextView get() = findView(R.id.tvSize)
val androidx.fragment.app.Fragment.tvUploadDate: android.widget.TextView get() = findView(R.id.tvUploadDate)
val androidx.fragment.app.Fragment.tvVersion: android.widget.TextView get() = findView(R.id.tvVersion)
val androidx.fragment.app.Fragment.tvVersionDetail: android.widget.TextView get() = findView(R.id.tvVersionDetail)
