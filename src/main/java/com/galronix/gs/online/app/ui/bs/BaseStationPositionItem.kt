/*
 * Binds one saved base station position row and turns its four controls into ClickType callbacks
 * that carry the row's position. bindView wires the listeners without an item. bindData stores the
 * current item in view.tag, and every listener reads it back from there when clicked, so bindData
 * must run before any click for the cast to succeed. The share button is enabled only when
 * OfflineManager is not in offline mode at bind time.
 */
package com.galronix.gs.online.app.ui.bs

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.offline.OfflineManager
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.uav.ClickType
import com.galronix.gs.online.lib.repository.model.BaseStationPosition
import app.repository.api.DateFormats
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import view.util.setOnNoDoubleClickListener
import com.galronix.gs.online.sdk.ui.base.BaseVu

class BaseStationPositionItem : BaseVu<BaseStationPosition>() {

    override val layoutId: Int = R.layout.item_base_station_position

    override fun bindView() {
        ModePreferences.getInstance().applyTo(view)
        // The codes are 1 for delete, 2 for use location, 4 for the location layout and 3 for
        // share, and the receiver tells the actions apart by this number.
        containerView.findViewById<Button>(R.id.deleteButton).setOnNoDoubleClickListener {
            callBack.invoke(ClickType(1, view.tag as BaseStationPosition))
        }
        containerView.findViewById<Button>(R.id.useLocationButton).setOnNoDoubleClickListener {
            callBack.invoke(ClickType(2, view.tag as BaseStationPosition))
        }
        containerView.findViewById<LinearLayout>(R.id.locationLayout).setOnNoDoubleClickListener {
            callBack.invoke(
                ClickType(
                    4,
                    view.tag as BaseStationPosition
                )
            )
        }
        containerView.findViewById<Button>(R.id.shareButton).setOnNoDoubleClickListener {
            callBack.invoke(ClickType(3, view.tag as BaseStationPosition))
        }
        // The offline flag is read only here, so a later change of offline mode leaves the button
        // as it is until bindView runs again.
        containerView.findViewById<Button>(R.id.shareButton).isEnabled =
            !OfflineManager.isOfflineMode
    }

    override fun bindData(item: BaseStationPosition?) {
        super.bindData(item)
        item?.let {
            view.tag = item
            containerView.findViewById<TextView>(R.id.nameText).text = item.name
            containerView.findViewById<TextView>(R.id.timeText).text = DateFormats.formatDateTime(item.createTime)
            // Distance is shown in metres, and a negative distance hides this view further down.
            containerView.findViewById<TextView>(R.id.distanceText).text =
                "${item.distance} m"
            containerView.findViewById<TextView>(R.id.latText).text =
                item.latitude.toString()
            containerView.findViewById<TextView>(R.id.lonText).text =
                item.longitude.toString()
            containerView.findViewById<TextView>(R.id.locationSourceText).text = "${
                context.getString(R.string.bs_location_source_flag)
            }${item.baseStationId}"
            containerView.findViewById<TextView>(R.id.locationTypeText).text = getAcquisitionType(item.acquisitionType)
            containerView.findViewById<TextView>(R.id.locationTimeText).text =
                "${item.elapseAcquisitionTime} min"
            containerView.findViewById<TextView>(R.id.distanceText).apply {
                visibility = if (item.distance < 0) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Maps codes 1 and 2 to fixed RTK labels and 3 to a localized string; any other code gives an
     * empty label.
     */
    fun getAcquisitionType(acquisitionType: Int): String {
        return when (acquisitionType) {
            1 -> "RTK"
            2 -> "Fast RTK"
            3 -> context.getString(R.string.bs_infinite)
            else -> ""
        }
    }
}
