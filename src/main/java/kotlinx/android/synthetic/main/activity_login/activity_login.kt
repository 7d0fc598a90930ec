// The view accessors that kotlin-android-extensions generated for layout activity_login: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_login

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

/**
 * Typed TextView, so its label can be changed through this accessor; the view with this id must be
 * a TextView or a subclass.
 */
val android.app.Activity.btnGetAuthCode: android.widget.TextView get() = findView(R.id.btnGetAuthCode)
/**
 * Plain View type: only View methods, such as setting a click listener, are available without a
 * cast.
 */
val android.app.Activity.btnLogin: android.view.View get() = findView(R.id.btnLogin)
val android.app.Activity.btnNetworkSwitch: android.view.View get() = findView(R.id.btnNetworkSwitch)
/**
 * Each EditText is looked up again on every read, so a recreated activity never hands back an old
 * view.
 */
val android.app.Activity.etAuthCode: android.widget.EditText get() = findView(R.id.etAuthCode)
val android.app.Activity.etPassword: android.widget.EditText get() = findView(R.id.etPassword)
val android.app.Activity.etUserName: android.widget.EditText get() = findView(R.id.etUserName)
val android.app.Activity.rlAuthCodeLayout: android.view.View get() = findView(R.id.rlAuthCodeLayout)
val android.app.Activity.tvForgetPassword: android.widget.TextView get() = findView(R.id.tvForgetPassword)
