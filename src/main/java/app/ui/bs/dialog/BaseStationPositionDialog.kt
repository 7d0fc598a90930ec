/*
 * Shows the outcome of setting a base station's position. It opens showing the station id and the
 * longitude and latitude being set, with the confirm button hidden. A caller then passes the
 * station's reply to showPositionPacket or showLocalPositionStatus. Either method shows the
 * confirm button and replaces the text: a success message when the error code is 0, otherwise the
 * packet's error message. Confirm only closes the dialog.
 */
package app.ui.bs.dialog

import android.view.View
import com.galronix.gs.online.app.R
import app.ui.base.BaseDialog
import view.util.setOnNoDoubleClickListener
import app.uav.basestation.util.getErrorMessage
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationTruePositionStatusResponse
import com.galronix.gs.online.lib.repository.model.BaseStationPosition
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationPositionPacket
import kotlinx.android.synthetic.main.dialog_bs_location_setting.*
import timber.log.Timber

/**
 * 基站位置信息
 */
class BaseStationPositionDialog(
    private var baseStationId: Int,
    private var baseStationPosition: BaseStationPosition) : BaseDialog(true, true) {

    override fun getContentViewId() = R.layout.dialog_bs_location_setting

    override fun initViews() {
        settingLocationHintText.visibility = View.VISIBLE
        // Confirm stays hidden until one of the result methods below runs, so it is not offered
        // before a reply is shown.
        btnConfirm.visibility = View.GONE
        settingLocationHintText.text = getString(R.string.bs_set_position_hint) + "$baseStationId" + "\n" +
                getString(R.string.base_station_longitude) + ":  " + baseStationPosition.longitude + "\n" +
                getString(R.string.base_station_latitude) + ":  " + baseStationPosition.latitude
    }

    override fun initListener() {
        btnConfirm.setOnNoDoubleClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Both result methods write to the layout's views, so they can only be called once the
     * dialog's view exists. Here errorCode is converted with toInt before the zero check.
     */
    fun showPositionPacket(baseStationPositionPacket: BaseStationPositionPacket) {
        Timber.e("refresh::baseStationPositionPacket=" + baseStationPositionPacket.errorCode)
        btnConfirm.visibility = View.VISIBLE
        if (baseStationPositionPacket.errorCode.toInt() == 0) {
            settingLocationHintText.text = getString(R.string.bs_set_position_success)
        } else {
            settingLocationHintText.text = baseStationPositionPacket.getErrorMessage()
        }
    }

    fun showLocalPositionStatus(baseStationPositionPacket: LocalBaseStationTruePositionStatusResponse) {
        Timber.e("refresh::baseStationPositionPacket=" + baseStationPositionPacket.errorCode)
        btnConfirm.visibility = View.VISIBLE
        // This response's errorCode is compared with 0 directly, and getErrorMessage also accepts
        // this response type.
        if (baseStationPositionPacket.errorCode == 0) {
            settingLocationHintText.text = getString(R.string.bs_set_position_success)
        } else {
            settingLocationHintText.text = baseStationPositionPacket.getErrorMessage()
        }
    }
}
