/*
 * Shows a base station's position in a dialog and lets the user save it under a name. The position
 * is fetched once when listeners are set up and again on each refresh. When offline is false it
 * comes over BLE from the given device and is kept in bsPositionPacket, which showPosition
 * renders. When offline is true it comes over MQTT by base station id and is kept in
 * bsPositionResponse, which showTruePosition renders. Confirm passes the field for the current
 * mode, with the typed name, to the view model's saveLocation.
 */
package app.ui.bs.dialog

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.viewModels
import app.ble.device.Device
import app.common.util.ToastUtils2
import app.ui.base.BaseDialog
import g.m.c.a.d.c.progress.LoadingDialogManager
import app.uav.basestation.util.getErrorMessage
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.bs.BaseStationViewModel
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationTruePositionStatusResponse
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationPositionPacket
import kotlinx.android.synthetic.main.dialog_bs_location.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import view.util.setOnNoDoubleClickListener

/**
 * The offline flag picks the fetch path, the field that is filled, the renderer and the save
 * overload; device is only read when offline is false.
 */
class BsLocationDialog(private var device: Device?, private var baseStationId: Int, private var offline: Boolean) : BaseDialog() {
    private val viewModel: BaseStationViewModel by viewModels()
    /**
     * Filled only on the BLE path; savePosition reads it when offline is false.
     */
    var bsPositionPacket: BaseStationPositionPacket? = null
    /**
     * Filled only on the MQTT path; savePosition reads it when offline is true.
     */
    var bsPositionResponse: LocalBaseStationTruePositionStatusResponse? = null
    override fun getContentViewId(): Int {
        return R.layout.dialog_bs_location
    }

    override fun initViews() {
        // Until a fetch renders, only the hint layout shows; if no result arrives, the dialog
        // stays in this state.
        getLocationHintLayout.visibility = View.VISIBLE
        getLocationLayout.visibility = View.GONE
    }

    override fun initListener() {
        launch {
            getBsPosition()
        }
        refreshText.setOnNoDoubleClickListener {
            // The loading dialog is dismissed only after getBsPosition returns, so it covers the
            // whole refresh fetch.
            val dialog = LoadingDialogManager.showDefaultDialog(requireContext())
            launch {
                getBsPosition()
                dialog.dismiss()
            }
        }
        btnCancel.setOnNoDoubleClickListener {
            dismissAllowingStateLoss()
        }
        btnConfirm.setOnNoDoubleClickListener {
            val name = locationNameText.text
            // An empty name shows a toast and returns, so no save is started and the dialog stays
            // open.
            if(name.isEmpty()){
                ToastUtils2.showToast(requireContext(), getString(R.string.bs_location_cant_empty), 0)
                return@setOnNoDoubleClickListener
            }
            // The save runs on IO and the dialog dismisses once savePosition has returned.
            launch {
                savePosition()
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * 获取基站位置
     */
    private suspend fun getBsPosition() {
        Timber.e("getBsPosition::isOffline=${offline},device=$device")
        if(!offline){
            // With no device, the BLE path returns without fetching or rendering.
            val bleDevice = device?:return
            bsPositionPacket = viewModel.getBsPositionByBle(bleDevice)
            Timber.e("DeviceEvent::errorCode=${bsPositionPacket?.errorCode?.toInt()}")
            showPosition(bsPositionPacket!!)
        }else{
            val baseStationPositionRealTime = viewModel.getBsPositionByMqtt(baseStationId)
            Timber.e("getBsPosition::result=${baseStationPositionRealTime?.basestationId},${baseStationPositionRealTime?.latitude}")
            bsPositionResponse = baseStationPositionRealTime
            Timber.e("getBsPosition::bsPositionInfo=${bsPositionResponse?.altitude}")
            // A null MQTT result renders nothing, and the previous display is left as it was.
            bsPositionResponse?.let {
                showTruePosition(it)
            }
        }
    }

    private suspend fun savePosition(){
        val name = locationNameText.text.toString().trim()
        // Only the stored result for the current mode is saved; if that field is null, no
        // saveLocation call is made.
        withContext(Dispatchers.IO) {
            if(offline){
                Timber.e("savePosition::bsPositionInfo=${bsPositionResponse?.basestationId}")
                bsPositionResponse?.let {
                    viewModel.saveLocation(it, name)
                }
            }else{
                bsPositionPacket?.let {
                    viewModel.saveLocation(it, name)
                }
            }
        }
        // The success toast runs after the IO block completes, back on the caller's context.
        ToastUtils2.showToast(
            requireContext(),
            getString(R.string.bs_save_success),
            1
        )

    }

    @SuppressLint("SetTextI18n")
    fun showTruePosition(positionStatusResponse: LocalBaseStationTruePositionStatusResponse){
        // An empty error message marks a usable position: it hides the hint and shows the location
        // layout, and any other message does the reverse.
        val errorMessage = positionStatusResponse.getErrorMessage()
        getLocationHintText.text = errorMessage
        getLocationHintLayout.visibility = if(errorMessage.isEmpty()) View.GONE else View.VISIBLE
        getLocationLayout.visibility = if(errorMessage.isEmpty()) View.VISIBLE else View.GONE
        bsLocationText.text = "${getString(R.string.bs_location)}:"
        latText.text = "${getString(R.string.base_station_longitude)}：${positionStatusResponse.longitude}"
        lonText.text = "${getString(R.string.base_station_latitude)}：${positionStatusResponse.latitude}"
        locationSourceText.text = "${getString(R.string.bs_location_source)}:  ${getString(R.string.bs_location_source_flag)}${positionStatusResponse.basestationId}"
        locationTypeText.text = "${getString(R.string.bs_location_type)}:  ${acquisitionTypeName(positionStatusResponse.positionAcqType)}"
        locationTimeText.text = "${getString(R.string.bs_location_time)}:  ${positionStatusResponse.remainingAcquisitionTime} min"
        // Uses the per-axis standard deviations from the response, and the result only picks the
        // precise or not-precise text below.
        val positionPrecise = isPositionPrecise(positionStatusResponse.latitudeStd, positionStatusResponse.longitudeStd, positionStatusResponse.altitideStd)
        // Confirm is enabled after any rendered result, including one that carries an error
        // message.
        btnConfirm.isEnabled = true
        searchDegreeText.text = "${getString(R.string.bs_location_degree)}:${if(positionPrecise)getString(R.string.bs_location_precise) else getString(R.string.bs_location_not_precise)}"
        searchDegreeText.visibility = View.GONE
    }

    private fun isPositionPrecise(latitudeStd: Float, longitudeStd: Float, altitudeStd: Float): Boolean{
        Timber.e("checkDegree::latitudeStd=$latitudeStd,longitudeStd=$longitudeStd,altitideStd=$altitudeStd")
        // Every axis must be strictly below 3, so (2.9, 1.0, 0.5) is precise but (3.0, 1.0, 0.5)
        // is not.
        val threshold = 3
        return latitudeStd < threshold && longitudeStd < threshold && altitudeStd < threshold
    }

    @SuppressLint("SetTextI18n")
    fun showPosition(positionPacket: BaseStationPositionPacket) {
        // Uses the same layout switching as showTruePosition, but reads the BLE packet's fields,
        // such as acquisitionType and elapseAcquisitionTime.
        val errorMessage = positionPacket.getErrorMessage()
        getLocationHintText.text = errorMessage
        getLocationHintLayout.visibility = if(errorMessage.isEmpty()) View.GONE else View.VISIBLE
        getLocationLayout.visibility = if(errorMessage.isEmpty()) View.VISIBLE else View.GONE
        bsLocationText.text = "${getString(R.string.bs_location)}:"
        latText.text = "${getString(R.string.base_station_longitude)}：${positionPacket.longitude}"
        lonText.text = "${getString(R.string.base_station_latitude)}：${positionPacket.latitude}"
        locationSourceText.text = "${getString(R.string.bs_location_source)}:${getString(R.string.bs_location_source_flag)}${positionPacket.baseStationId}"
        locationTypeText.text = "${getString(R.string.bs_location_type)}:${acquisitionTypeName(positionPacket.acquisitionType)}"
        locationTimeText.text = "${getString(R.string.bs_location_time)}:${positionPacket.elapseAcquisitionTime} min"
        val positionPrecise = isPositionPrecise(positionPacket.latitudeStd, positionPacket.longitudeStd, positionPacket.altitudeStd)
        btnConfirm.isEnabled = true
        searchDegreeText.text = "${getString(R.string.bs_location_degree)}:${if(positionPrecise)getString(R.string.bs_location_precise) else getString(R.string.bs_location_not_precise)}"
        searchDegreeText.visibility = View.GONE
    }

    private fun acquisitionTypeName(type: Int): String{
        // Maps acquisition type codes 1, 2 and 3 to labels; any other code yields an empty string,
        // so the type line ends after its label.
        return when (type) {
            1 -> "RTK"
            2 -> "Fast RTK"
            3 -> "Infinite"
            else -> ""
        }
    }
}
