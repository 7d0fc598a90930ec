/*
 * Opens the UAV update screen from the application context, passing the spreader system fragment's
 * simple class name; it is the uncalibrated-level dialog's confirm action.
 */
package app.uav.parameter.button

import android.view.View
import app.xlog.XlogManager
import com.galronix.gs.online.app.ui.uav.UavManagerActivity
import com.galronix.gs.online.app.ui.uav.spreader.SpreaderSystemFragment

/**
 * 一个单例，实现跳转到升级界面
 */
object UavUpdateClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        UavManagerActivity.launchToUavUpdate(XlogManager.mApplication, SpreaderSystemFragment::class.java.simpleName)
    }
}
