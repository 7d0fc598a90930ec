/*
 * Shows a launch screen that waits two seconds, asks for the storage permissions, and then opens
 * either the login screen or the main screen, depending on whether a stored user exists. On
 * Android 11 and later, it also sends the user to grant all-files access before routing.
 * Separately, any ACTION_SEND text received at creation or later goes to DataSyncManager. The
 * result is reported by toast, with a note when the shared user id differs from the stored user.
 */
package com.galronix.gs.online.app.ui.welcome

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.galronix.biz.offline.protocol.model.ShareData
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.login.LoginActivity
import com.galronix.gs.online.app.ui.main.MainActivity
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.offline.sync.DataSyncManager
import app.xlog.toast
import app.xlog.toastRes
import app.common.util.AppUtils
import g.m.c.a.d.d.user.UserStore
import app.ui.dialog.CommonDialog
import app.ui.dialog.ConfirmDialog
import g.m.c.a.d.c.progress.LoadingDialogManager
import timber.log.Timber
/**
 * Request code passed with the storage permission request; the grant and deny callbacks receive it
 * but never check it.
 */
private const val PERMISSION_REQUEST_CODE = 1

class WelcomeActivity : BaseActivity() {

    /**
     * Both permissions are requested together; the grant callback compares its list size against
     * this array's size.
     */
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    override fun immersionBarConfig(): (ImmersionBar.() -> Unit)? = {
        transparentStatusBar()
        statusBarDarkFont(true)
        fitsSystemWindows(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.i("VersionName:${AppUtils.getVersionName(this)} VersionCode:${AppUtils.getVersionCode(this)}")
        // launchWhenStarted pauses the block while the activity is stopped, so the delay and the
        // request only run while it is started.
        lifecycleScope.launchWhenStarted {
            delay(2000)
            getString(R.string.permission_rationale_storage).let { rationale ->
                requestPermissions(rationale, PERMISSION_REQUEST_CODE, *permissions)
            }
        }
        // Share intents are handled at once, alongside the delayed permission flow.
        handleShareData(intent)
    }

    /**
     * A share intent delivered to an already created instance gets the same handling.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleShareData(intent)
    }

    /**
     * Both buttons finish the activity, so after changing settings the user has to open the app
     * again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // This will display a dialog directing them to enable the permission in app settings.
        CommonDialog().apply {
            setTitleRes(R.string.permission_problem)
            setMessageRes(R.string.permission_storage_problem)
            setCancelText(R.string.cancel)
            setCancelListener {
                finish()
            }
            setConfirmText(R.string.confirm)
            setConfirmListener {
                AppUtils.openAppSettings(this@WelcomeActivity)
                finish()
            }

        }.show(supportFragmentManager, null)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Acts only when every requested permission was granted; a partial grant, e.g. 1 of 2,
        // matches no branch and nothing happens.
        when (perms.size) {
            permissions.size -> {
                // Android 11及以上系统需要开启特殊权限
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !Environment.isExternalStorageManager()) {
                    // SDK_INT above Q means API 30 or later, where isExternalStorageManager
                    // exists; the version check comes first, so that call is never made on older
                    // systems.
                    ConfirmDialog().apply {
                        setTitleRes(R.string.permission_storage_files_access_permission_title)
                        setMessageRes(R.string.permission_storage_files_access_permission_message)
                        setMessageVerticalCenter()
                        setConfirmText(R.string.authorization)
                        setConfirmListener {
                            // The activity finishes right after opening the settings screen, so
                            // routing to login or main does not happen in this pass.
                            this@WelcomeActivity.startActivity(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
                            finish()
                        }
                    }.show(supportFragmentManager, null)
                } else {
                    launchLoginOrMain()
                }
            }
        }
    }

    private fun launchLoginOrMain() {
        lifecycleScope.launch {
            // The loading dialog covers the user lookup and is dismissed before the activity
            // finishes.
            val dialog = LoadingDialogManager.showDefaultDialog(this@WelcomeActivity)
            val userInfo = UserStore.loadUserInfo()
            // No stored user sends the user to login; any stored user goes straight to the main
            // screen.
            if (userInfo == null) {
                LoginActivity.launch(this@WelcomeActivity)
            } else {
                MainActivity.launch(this@WelcomeActivity, 0)
            }
            dialog.dismiss()
            finish()
        }
    }

    private fun handleShareData(intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_SEND -> {
                val dataStr = intent.getStringExtra(Intent.EXTRA_TEXT)
                if (dataStr != null) {
                    // The sync result is awaited before the user lookup and parsing, so the toast
                    // reflects the finished sync.
                    launch {
                        val isSuccess = DataSyncManager.handleReceivedData(dataStr).await()
                        val userInfo = UserStore.loadUserInfo()
                        // A parse error becomes null instead of throwing, which counts as a user
                        // mismatch below.
                        val shareData = runCatching { Gson().fromJson(dataStr, ShareData::class.java) }.getOrNull()
                        if (isSuccess) {
                            // A mismatch is when no user is stored, or the shared userId is
                            // missing or not equal as an integer; e.g. "12" against stored 12
                            // matches, while "abc" becomes null and does not.
                            val userNameNotMatch = if (userInfo != null) {
                                shareData?.userId?.toIntOrNull() != userInfo.userId
                            } else {
                                true
                            }
                            if (userNameNotMatch) {
                                toast("${getString(R.string.receive_field_success)},${getString(R.string.userid_not_match)}", duration = Toast.LENGTH_LONG)

                            } else {
                                toastRes(R.string.receive_field_success, duration = Toast.LENGTH_LONG)
                            }
                        } else {
                            // A failed sync shows only the failure message, whatever the user
                            // state.
                            toastRes(R.string.receive_field_fail, duration = Toast.LENGTH_LONG)
                        }

                    }
                }
            }
        }
    }
}
