/*
 * List row for a LocalNetworkDevice. It shows a type prefix plus a five-digit number taken from
 * deviceId, a hub badge and an offline marker.
 */
package com.galronix.gs.online.app.ui.comm

import android.widget.TextView

import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkDevice
import com.galronix.gs.online.sdk.ui.base.BaseVu

import uav.control.UavController
import com.blankj.utilcode.util.StringUtils
import view.util.setVisibility
class OfflineDeviceItem : BaseVu<LocalNetworkDevice>() {
    override val layoutId: Int get() {
        return R.layout.item_offline_device
    }

    // Device type codes: 6 UAV, 18 survey, 19 base station
    fun getPre(type:Int):String= when(type) {
        6 -> StringUtils.getString(R.string.uav_)
        18 -> StringUtils.getString(R.string.survey_)
        19 -> StringUtils.getString(R.string.base_station_)
        else -> ""
    }

    /**
     * Pads to five digits, so 42 becomes "00042"; longer numbers print in full.
     */
    fun formatDeviceCode(deviceCode:Int):String=String.format("%05d", deviceCode)

    override fun bindView() {
        super.bindView()
    }

    override fun bindData(device: LocalNetworkDevice?) {
        device?.apply {
            view.tag=device
            // highBits picks the prefix and lowBits the number; an unknown type code gives no
            // prefix, leaving just the digits.
            containerView.findViewById<TextView>(R.id.tv_device_id).text=getPre(UavController.highBits(device.deviceId))+formatDeviceCode(UavController.lowBits(device.deviceId))
            // Configuration 1 marks a comm hub
            containerView.findViewById<TextView>(R.id.tv_comm_hub).setVisibility(deviceConfiguration==1)
            // The offline label shows only for non-hub devices whose localNetWorkStatus is 0.
            containerView.findViewById<TextView>(R.id.tv_status).setVisibility(deviceConfiguration!= 1 && localNetWorkStatus==0)
            containerView.findViewById<TextView>(R.id.tv_status).text=StringUtils.getString(R.string.offline)
        }
    }
}
