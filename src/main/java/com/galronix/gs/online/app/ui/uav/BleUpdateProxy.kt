/*
 * Acts as a reflective invocation handler: any call through the proxy, whatever its method or
 * arguments, schedules the hotspot Wi-Fi selection dialog on the main thread.
 */
package com.galronix.gs.online.app.ui.uav

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class BleUpdateProxy(
    private val fragment: UavUpdateFragment
) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any?>?): Any? {
        // The method and args are ignored, and the Job from launch becomes the call's return
        // value.
        return fragment.launch(Dispatchers.Main) {
            fragment.showChooseWifiDialog(fragment.HOTSPOT)
        }
    }
}
