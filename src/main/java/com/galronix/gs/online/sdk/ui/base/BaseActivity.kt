package com.galronix.gs.online.sdk.ui.base

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.galronix.gs.online.app.R
import app.xlog.toast
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import pub.devrel.easypermissions.EasyPermissions
import retrofit2.HttpException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import timber.log.Timber

/**
 * <pre>
 * A general activity implementation help build your activity quickly.
 * </pre>
 */
open class BaseActivity : AppCompatActivity(), CoroutineScope, EasyPermissions.PermissionCallbacks {
  override lateinit var coroutineContext: CoroutineContext

  //<editor-fold desc="Protected API">
  fun hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
  }
  //</editor-fold>

  //<editor-fold desc="Lifecycle">
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // SupervisorJob stops one failed child from cancelling its siblings. Main.immediate resumes on
    // the UI thread without redispatching when already there. The handler catches uncaught
    // failures from launched coroutines.
    coroutineContext = SupervisorJob() + Dispatchers.Main.immediate + CoroutineErrorHandler()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Cancels the scope's SupervisorJob so coroutines launched from this activity don't outlive
    // it.
    cancel()
  }
  //</editor-fold>

  //<editor-fold desc="Permissions">
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // EasyPermissions receives the result after the platform does and routes it to
    // onPermissionsGranted or onPermissionsDenied on this activity.
    EasyPermissions.onRequestPermissionsResult(
      requestCode, permissions, grantResults,
      this
    )
  }

  override fun onPermissionsGranted(
    requestCode: Int,
    perms: MutableList<String>
  ) {
  }

  override fun onPermissionsDenied(
    requestCode: Int,
    perms: MutableList<String>
  ) {
  }

  /**
   * Check and request permission.
   *
   * @param rationale App display reason for request permission for end users
   * @param requestCode Identify request for receive callback
   * @param permissions Permissions to check and request
   */
  fun requestPermissions(
    rationale: String,
    requestCode: Int,
    vararg permissions: String
  ) {
    // If everything is already granted, the grant callback runs synchronously with the same
    // requestCode, and no system dialog appears.
    if (EasyPermissions.hasPermissions(this, *permissions)) {
      onPermissionsGranted(requestCode, mutableListOf(*permissions))
    } else {
      EasyPermissions.requestPermissions(
        this,
        rationale,
        requestCode,
        *permissions
      )
    }
  }
  //</editor-fold>

  //<editor-fold desc="Immersion">
  override fun onStart() {
    super.onStart()
    // The window pans rather than resizes for the keyboard, and the keyboard starts hidden. This
    // is reapplied on every onStart.
    window.setSoftInputMode(
      WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or
          WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
    )
    val config = immersionBarConfig()
    // Subclasses can override immersionBarConfig to restyle the bars. The chosen config runs on
    // the builder before init().
    ImmersionBar.with(this).apply { config?.invoke(this) }.init()
  }

  open fun immersionBarConfig(): (ImmersionBar.() -> Unit)? {
    return ImmersionBarConfigurator
  }

  private object ImmersionBarConfigurator : (ImmersionBar) -> Unit {
    override fun invoke(immersion: ImmersionBar) {
      immersion.statusBarColor(R.color.ui_theme_black)
        .statusBarDarkFont(false)
        .fitsSystemWindows(true)
    }
  }
  //</editor-fold>

  //<editor-fold desc="Coroutine Error Handler">
  class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * A wrapped exception's cause message is preferred over its own message. HttpException
     * failures are still passed to Timber.e but never toasted.
     */
    override fun handleException(context: CoroutineContext, t: Throwable) {
      val msg = t.cause?.message ?: t.message
      Timber.e(t)
      if (t !is HttpException) {
        toast(msg)
      }
    }
  }
  //</editor-fold>
}
