/*
 * Checks whether the app, the aircraft firmware and the planned work are still valid, and reports
 * the outcome through dialogs, toasts or LiveData. The backend services come from PluginManager
 * through the suspend helpers at the bottom. Those services feed the app-version check, the
 * no-fly-zone query and the field checks. The app-version path runs from checkAppVersion through
 * isNewestVersion to showUpdateDialog, which may call downloadApkByOther. isNewestVersion fills
 * the shared versionName before any dialog can start that download.
 */
package com.galronix.gs.online.app.ui.check

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Process
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.uav.UavManagerActivity
import com.galronix.gs.online.app.ui.uav.UavUpdateFragment
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.bean.FirmwareInfo
import com.galronix.gs.online.lib.repository.bean.Version
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.service.ICheckService
import com.galronix.gs.online.lib.repository.service.IMsService
import com.galronix.gs.online.lib.uav.api.UavPlugin
import com.lingyun.lib.component.plugin.PluginManager
import com.blankj.utilcode.util.StringUtils
import app.global.getActivity
import app.map.layers.GraphicCache
import app.map.layers.LocationTracker
import app.net.api.ServerConfig
import uav.control.UavController
import app.uav.mission.UavService
import app.xlog.XlogManager
import app.xlog.toast
import timber.log.Timber
/**
 * 检查
 */
class CheckViewModel : ViewModel() {


    /**
     * 下载Apk
     */
    private fun downloadApkByOther(apkURL: String, updateDetail: String) {
        // Hands the URL to whichever activity handles VIEW intents and does nothing when
        // getActivity returns null; startActivity throws when no activity matches, which lands in
        // the catch.
        getActivity()?.let { activity ->
            try {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = Uri.parse(apkURL)
                activity.startActivity(intent)
            } catch (e: Exception) {
                val bundle = Bundle()
                bundle.putString("value1", versionName)
                bundle.putString("value2", apkURL)
                bundle.putString("value3", updateDetail)
                // Tells the user that no browser was found.
                toast("未检测到浏览器！")
            }
        }
    }

    /**
     * 检查是否有浏览器
     */
    private fun isBrowserExist(context: Context): Boolean {
        // Returns true when at least one installed activity resolves a VIEW intent for a fixed
        // https address; showUpdateDialog uses it to decide whether a forced update may close the
        // screen.
        val intent = Intent("android.intent.action.VIEW", Uri.parse("https://www.baidu.com/"))
        val results = context.packageManager.queryIntentActivities(intent, 0)
        return if (results.isNotEmpty()) {
            true
        } else {
            false
        }
    }

    /**
     * Stays empty until isNewestVersion has processed a non-null Version; downloadApkByOther's
     * error path reads it.
     */
    private var versionName = ""
    /**
     * 是否是最新版本
     */
    private fun isNewestVersion(result: Version?): Boolean {
        // Returns true only when result is null or building the dialog throws; any other non-null
        // result shows a dialog and returns false. For example, mustUpdate "1" gives a forced
        // dialog with the exit_app button, while "0" gives an optional one with soft_update_later.
        result?.let {
            try {
                // The server size gets a unit appended, so "12.5" becomes "12.5 MB".
                val size = result.size + " MB"
                val downLoadPath = result.downloadUrl
                val mustUplate = result.mustUpdate
                val name = result.name
                versionName = result.name
                val content = result.content
                // A non-numeric mustUpdate makes toInt throw, which is caught below and leads to
                // the final return true.
                return if (mustUplate.toInt() == 1) {
                    val title = XlogManager.mApplication.getString(R.string.soft_update_title)
                    val format =
                        XlogManager.mApplication.getString(R.string.soft_update_force_content)
                    // The format string receives name, size and content in that order; both
                    // branches use the same force-content format.
                    val message = String.format(format, name, size, content)
                    val positive = XlogManager.mApplication.getString(R.string.soft_update)
                    val negative = XlogManager.mApplication.getString(R.string.exit_app)
                    showUpdateDialog(true, title, message, positive, negative, downLoadPath)
                    false
                } else {
                    val title = XlogManager.mApplication.getString(R.string.soft_update_title)
                    val format =
                        XlogManager.mApplication.getString(R.string.soft_update_force_content)
                    val message = String.format(format, name, size, content)
                    val positive = XlogManager.mApplication.getString(R.string.soft_update)
                    val negative = XlogManager.mApplication.getString(R.string.soft_update_later)
                    showUpdateDialog(false, title, message, positive, negative, downLoadPath)
                    false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * 检查App版本
     */
    suspend fun checkAppVersion(userId: String = "") {
        // The service is obtained outside the try, so a missing plugin fails the caller, while
        // request errors are only printed.
        val msService = msService()
        try {
            val await = msService.checkAppVersion().await()
            // Only response code "000000" with a non-null result opens a dialog, and the Boolean
            // from isNewestVersion is discarded.
            if (await.code == "000000" && await.result != null) {
                isNewestVersion(await.result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 弹出升级的对话框
     *
     * isForce           是否是强制升级
     * title             标题
     * updateDetail      内容
     * positive          确认按钮的文案
     * nagetive          取消按钮的文案
     * apkURL            apk下载的路径
     * isUpdateApk：   默认为true，如果是false：更新升级包
     * isShowIgnore:     强制更新时忽略当前更新是否显示 【默认：true】
     */
    fun showUpdateDialog(
        isForce: Boolean, title: String, updateDetail: String,
        positive: String, nagetive: String, apkURL: String,
        isUpdateApk: Boolean = true, isShowIgnore: Boolean = true
    ) {
        // Nothing is shown when there is no current activity.
        getActivity()?.let { activity ->
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(title)
            builder.setMessage(updateDetail)
            if (isShowIgnore)
                // The setPositiveButton slot carries the nagetive text; with isShowIgnore false it
                // is left out, so only the update action remains. On a forced update it finishes
                // the activity and kills the process.
                builder.setPositiveButton(nagetive) { dialog, _ ->
                    dialog.dismiss()
                    if (isForce) {
                        activity.finish()
                        Process.killProcess(Process.myPid())
                    }
                }
            // isUpdateApk chooses between a browser download and opening UavManagerActivity on the
            // fragment named by UavUpdateFragment's simple class name.
            builder.setNegativeButton(positive) { dialog, _ ->
                dialog.dismiss()
                if (isUpdateApk) {
                    downloadApkByOther(apkURL, updateDetail)
                } else {
                    UavManagerActivity.launchToUavUpdate(
                        activity,
                        UavUpdateFragment::class.java.simpleName
                    )
                }
                // On a forced update the activity closes only when a browser exists, so without
                // one the user stays on the screen after the toast; the process is killed only for
                // APK updates, which leaves the launched UavManagerActivity running in the
                // firmware case.
                if (isForce) {
                    if (isBrowserExist(activity)) {
                        activity.finish()
                        if (isUpdateApk) {
                            Process.killProcess(Process.myPid())
                        }
                    }
                }
            }
            val dialog = builder.create()
            // Forced dialogs block both back and outside touches; optional ones block only outside
            // touches, so back still dismisses them.
            if (isForce) {
                dialog.setCancelable(false)
            } else {
                dialog.setCanceledOnTouchOutside(false)
            }
            // Showing is skipped while the activity is finishing, and errors from show are printed
            // rather than thrown.
            if (!activity.isFinishing) {
                try {
                    dialog.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Suspends for a location fix, then queries zones within distance of it and emits at most one
     * NoFlyZoneResult. That result holds the zones, the server message, or a string resource when
     * the request throws; failures in checkService or awaitLocation occur before the try and are
     * not converted.
     */
    fun listNoFlyZone(distance: Double) = liveData {
        val service = checkService()
        val location = LocationTracker.awaitLocation()

        try {
            val it = service.listNoFlyZone(location.latitude, location.longitude, distance).await()
            if (it.isSuccess) {
                emit(NoFlyZoneResult(it.result))
            } else {
                // If the call fails and message is null, nothing is emitted and observers receive
                // no value.
                it.message?.let {
                    emit(NoFlyZoneResult(error = it))
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            emit(NoFlyZoneResult(error = StringUtils.getString(R.string.no_fly_zone_failed)))
        }
    }

    /**
     * 检查当前无人机固件版本
     * @param uav 无人机
     * @param gsVersionCode 地面站版本号
     * @return 检查结果
     */
    fun checkUavFirmwareVersion(uav: UavController, gsVersionCode: String): LiveData<FirmwareInfo> = liveData {
        // Emits only when the server reports a latest version that differs from the current one;
        // with no update, a failed call or an exception, the LiveData emits nothing.
        try {
            val service = checkService()
            val id = uav.deviceId
            val result = service.checkUavFirmwareVersion(
                uav.packedCount,
                gsVersionCode,
                uav.firmwareInfo.getFirmwarePackageVersionStr(),
                id,
                ServerConfig.versionType,
            )
            if (result.isSuccess) {
                // For example, current "1.2.0" with latest "1.3.0" emits; identical strings emit
                // nothing.
                if (result.result != null && result.result!!.latestVersion != result.result!!.currentVersion) {
                    emit(result.result!!)
                }
            }
        } catch (e: Exception) {
            Timber.i("checkUavFirmwareVersion ex:$e")
        }
    }


    suspend fun checkVersionMatch(
        deviceCode: Int,
        gsVersion: String,
        firmwareVersion: String,
        typeId: Int,
        type: String,
    ): Boolean {
        return true
    }


    /**
     * No cached rings means SAFE; intersection is tested before approach, so a route that crosses
     * a zone reports NO_FLY_ZONE_INTERSECTS even if it is also near another zone.
     */
    fun checkZone(): ZoneCheck {
        val ringGroups = GraphicCache.ringGroups
        if (ringGroups == null || ringGroups.isEmpty()) {
            return ZoneCheck.SAFE;
        } else {
            if (NoFlyZoneUtil.isIntersects(GraphicCache.pointGroups, ringGroups)) {
                return ZoneCheck.NO_FLY_ZONE_INTERSECTS;
            } else if (NoFlyZoneUtil.isApproachingNoFlyZone(GraphicCache.pointGroups, ringGroups)) {
                return ZoneCheck.NO_FLY_ZONE_APPROACHING;
            }
        }
        return ZoneCheck.SAFE;
    }

    // 根据地块ID获取地块
    suspend fun getField(fieldId: Int): Field? {
        val checkService = checkService()
        try {
            val result = checkService.getField(fieldId).await()
            return if (result.isSuccess) {
                if (result.result != null) {
                    result.result
                } else {
                    toast(
                        result.message
                            ?: XlogManager.mApplication.getString(R.string.get_field_failed)
                    )
                    null
                }
            } else {
                toast(
                    result.message ?: XlogManager.mApplication.getString(R.string.get_field_failed)
                )
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null;
    }

    /**
     * Looks the plugin up by simple class name; the !! throws if the plugin is not registered, and
     * await suspends until the service is ready.
     */
    suspend fun checkService(): ICheckService =
        PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
            .getServiceAsync(ICheckService::class.java).await()


    /**
     * The first value is true only when the server's updateAt differs from the local one, and the
     * second then holds the modified-plot message; otherwise it holds the server message or "".
     * Every failure path returns false with a message.
     */
    suspend fun checkField(field: Field): Pair<Boolean, String> {
        val checkService = checkService()
        try {
            val result = checkService.getField(field.fieldId).await()
            if (result.isSuccess) {
                if (result.result != null) {
                    return Pair(
                        field.updateAt != result.result!!.updateAt,
                        if (field.updateAt != result.result!!.updateAt) {
                            XlogManager.mApplication.getString(R.string.current_plots_has_been_modified)
                        } else {
                            result.message ?: ""
                        }
                    )
                } else {
                    return Pair(
                        false,
                        result.message
                            ?: XlogManager.mApplication.getString(R.string.check_field_is_changed)
                    )
                }
            } else {
                return Pair(
                    false,
                    result.message ?: XlogManager.mApplication.getString(R.string.check_field_is_changed)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Pair(false, XlogManager.mApplication.getString(R.string.check_field_is_changed))
    }

    /**
     * Same lookup pattern as checkService, using UavPlugin to obtain UavService.
     */
    suspend fun uavService(): UavService =
        PluginManager.getPlugin(UavPlugin::class.java.simpleName)!!.getServiceAsync(UavService::class.java)
            .await()


    /**
     * Same lookup pattern as checkService, returning IMsService, which checkAppVersion uses.
     */
    suspend fun msService(): IMsService = PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
        .getServiceAsync(IMsService::class.java)
        .await()

}
