/*
 * Handles every call made on the dexmaker tethering-callback proxy. It ignores which method was
 * called and its arguments.
 */
package com.galronix.gs.online.app.ui.bs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class HotspotProxyHandler(private  val outer: BaseStationUpgradeActivityOnCreateClickListener) :InvocationHandler{
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any {
        //OnStartTetheringCallback 的任意回调都会在主线程弹出选择WiFi对话框
        return outer.activity.launch(Dispatchers.Main) {
            outer.activity.showChooseWifiDialog(outer.activity.HOTSPOT)
        }
    }
}
