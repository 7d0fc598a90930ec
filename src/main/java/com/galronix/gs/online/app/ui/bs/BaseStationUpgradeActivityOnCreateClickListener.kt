/*
 * Starts the base-station upgrade when the button is clicked, first choosing how the upgrade
 * reaches the network. With no connected device it speaks a prompt and shows a dialog whose
 * confirm closes the activity. On Wi-Fi it opens the Wi-Fi choice dialog straight away. On API 26
 * and above without Wi-Fi, it needs the write-settings permission and then starts tethering
 * through ConnectivityManager's hidden startTethering by reflection. A dexmaker proxy serves as
 * that call's callback, and HotspotProxyHandler turns any callback into the hotspot choice dialog.
 * Below API 26 it calls deviceUpgrade with two nulls.
 */
package com.galronix.gs.online.app.ui.bs

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.view.View
import app.common.util.isWifiConnected
import app.ble.device.DeviceRegistry
import timber.log.Timber
import app.tts.TtsManager
import app.ui.dialog.ConfirmDialog
import com.android.dx.stock.ProxyBuilder
import com.blankj.utilcode.util.ToastUtils
import com.galronix.gs.online.app.R

class BaseStationUpgradeActivityOnCreateClickListener(
    val activity: BaseStationUpgradeActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (DeviceRegistry.currentDevice.get() == null) {
            Timber.i("current device is null")
            TtsManager.speakRes(R.string.please_connect_bs_first)
            ConfirmDialog().apply {
                setTitleRes(R.string.ble_notconnect)
                setMessageRes(R.string.please_connect_bs_first)
                setConfirmListener(CancelClickListener(this@BaseStationUpgradeActivityOnCreateClickListener))
            }.show(activity.supportFragmentManager, null)
            // Returning here keeps every network path from running without a device.
            return
        }

        if(isWifiConnected(activity)){
            //连接了WiFi
            activity.showChooseWifiDialog(activity.WIFI)
        } else {
            if (Build.VERSION.SDK_INT >= 26) {
                //开启热点
                if (!activity.checkPermission()) {
                    activity.requestWriteSettingPermission()
                    Timber.i("not have permission")
                    ToastUtils.showShort(R.string.please_open_permission)
                    // The flow stops after the request, and nothing here resumes it, so the user
                    // has to click again once the permission is granted.
                    return
                }

                var wifiMgr = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                val declaredMethods = wifiMgr.javaClass.declaredMethods
                //通过反射找到隐藏的 startTethering 方法及其回调参数类型
                val method = declaredMethods.filter {
                    // The method is matched only by name and parameter count, and [0] throws
                    // IndexOutOfBoundsException if no such method exists on the running platform.
                    it.name == "startTethering" && it.parameterTypes.size == 3
                }[0]
                val onStartTetheringCallbackClass = method.parameterTypes.filter {
                    it.name == "android.net.ConnectivityManager\$OnStartTetheringCallback"
                }[0]
                // dexmaker writes the generated proxy classes to this cache directory, so it must
                // be set before build().
                System.setProperty("dexmaker.dexcache", activity.cacheDir.path)
                //用 dexmaker 动态生成回调类的代理
                val builder = ProxyBuilder.forClass(onStartTetheringCallbackClass)
                builder.handler(HotspotProxyHandler(this))
                val callback = builder.build()
                // The proxy is passed as the callback argument, and any exception thrown inside
                // the hidden method reaches here wrapped in InvocationTargetException.
                method.invoke(wifiMgr, 0, true, callback)
            }else{
                activity.deviceUpgrade(null,null)
            }
        }

    }
}
