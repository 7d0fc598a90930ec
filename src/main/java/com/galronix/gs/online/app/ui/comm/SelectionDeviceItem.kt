/*
 * List row for a SelectionBleDevice showing its name, MAC, a type icon and a checkbox. The
 * checkbox forwards only user presses to callBack, passing the bound item stored in the view tag.
 */
package com.galronix.gs.online.app.ui.comm

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.galronix.gs.online.app.R
import com.galronix.gs.online.sdk.ui.base.BaseVu

import app.ble.device.DeviceRegistry
class SelectionDeviceItem : BaseVu<SelectionBleDevice>() {
    override val layoutId: Int get() {
        return R.layout.item_ble_device_selection
    }
    /**
     * Sut names are tested before Bas; any other name, such as a CHM device, falls back to the UAV
     * icon.
     */
    private fun getIcon(name:String):Int=
        when{
            DeviceRegistry.isSutDevice(name) -> R.drawable.ui_survey
            DeviceRegistry.isBasDevice(name) -> R.drawable.ui_base_station
            else  -> R.drawable.ui_uav_online
        }
    override fun bindView() {
        containerView.findViewById<AppCompatCheckBox>(R.id.cb_device).setOnCheckedChangeListener { buttonView, isChecked ->
            // Only react to changes made by the user
            if (!containerView.findViewById<CheckBox>(R.id.cb_device).isPressed){
                return@setOnCheckedChangeListener
            }
            // view.tag holds the SelectionBleDevice set in bindData.
            callBack.invoke(view.tag)
        }
    }

    override fun bindData(data: SelectionBleDevice?) {
        data?.apply {
            view.tag=data
            containerView.findViewById<TextView>(R.id.tv_name).text=bleDevice.name
            containerView.findViewById<TextView>(R.id.tv_address).text=bleDevice.mac
            containerView.findViewById<ImageView>(R.id.ivIcon).setImageResource(getIcon(bleDevice.name))
            // Setting isChecked while binding fires the listener above, but isPressed is false
            // then, so callBack is not invoked.
            containerView.findViewById<CheckBox>(R.id.cb_device).isChecked=isChecked
        }
    }
}
