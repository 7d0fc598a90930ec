/*
 * Binds one scanned BLE device into a list row, showing its name with a role suffix, its MAC
 * address and a matching icon. The role comes from DeviceRegistry name checks, tested survey
 * first, so a name that matches both checks is treated as survey. bindData stores the device as
 * the row view's tag, and the click handler set in bindView reads that tag and passes it to
 * callBack.
 */
package com.galronix.gs.online.app.ui.uav.pair

import android.view.View
import com.clj.fastble.data.BleDevice
import com.galronix.gs.online.app.R
import com.galronix.gs.online.sdk.ui.base.BaseVu
import kotlinx.android.synthetic.main.item_bluetooth.*
import view.util.setOnNoDoubleClickListener
import app.ble.device.DeviceRegistry

class BluetoothItem : BaseVu<BleDevice>() {

    override val layoutId: Int
        get() = R.layout.item_bluetooth

    override fun bindData(data: BleDevice?) {
        data?.let {
            view.setTag(it)
            // A missing name is shown as blank and is still passed to the registry checks.
            val name = it.name ?: ""
            tv_name.text = decorateName(name)
            tv_address.text = it.mac
            val icon = getIcon(name)
            ivIcon.setImageResource(icon)
        }
    }

    fun decorateName(name: String): String {
        return when {
            DeviceRegistry.isSutDevice(name) -> "$name（${context.getString(R.string.survey)}）"
            DeviceRegistry.isBasDevice(name) -> "$name（${context.getString(R.string.base_station)}）"
            else -> name
        }
    }

    override fun bindView() {
        view.setOnNoDoubleClickListener(View.OnClickListener {
            // The tag is the device from the latest bindData call, so a recycled row reports its
            // current device.
            callBack(view.tag as BleDevice)
        })
    }

    fun getIcon(name: String): Int {
        return when {
            DeviceRegistry.isSutDevice(name) -> R.drawable.ui_survey
            DeviceRegistry.isBasDevice(name) -> R.drawable.ui_base_station
            else -> R.drawable.ui_uav_online
        }
    }

}
