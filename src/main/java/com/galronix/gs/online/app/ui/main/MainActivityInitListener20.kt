/*
 * Click handler that opens the map-source picker when the app is not in offline mode. When the
 * picker is dismissed, it relabels the tvMap view with the chosen source's name.
 */
package com.galronix.gs.online.app.ui.main

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.galronix.gs.online.app.R
import app.map.coord.getMapSourceType
import app.offline.OfflineManager
import app.xlog.toastRes
import com.galronix.gs.online.app.ui.drawer.MapSelectDialog

class MainActivityInitListener20(private  val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (OfflineManager.isOfflineMode) {
            true -> toastRes(R.string.online_only)
            false -> {
                val selectDialog = MapSelectDialog().setOnDismissListener(DialogInterface.OnDismissListener {
                    // The source type is read when the dialog closes, so the label matches
                    // whatever getMapSourceType returns then. For example, 3 gives "Google", and
                    // any value other than 2 or 3 gives "MapBox".
                    val mapName = when (getMapSourceType(activity)) {
                        2 -> activity.getString(R.string.tianditu)
                        3 -> "Google"
                        else -> "MapBox"
                    }
                    activity.findViewById<TextView>(R.id.tvMap).text = mapName
                })
                selectDialog.show(activity.supportFragmentManager, null)
            }
        }
    }
}
