/*
 * Holds the base stations returned by the repository search and pads or cuts coordinate strings
 * before they are sent. scanBaseStations runs the request inside a liveData block and replaces
 * showItems with the result. It then emits null as a done signal, which the dialog waits for.
 */
package app.ui.bs.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.galronix.gs.online.app.ui.bs.BaseStationRepo
import com.galronix.gs.online.sdk.dgps.bean.BaseStation
import app.repository.RepositoryViewModel
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 基站列表
 */
class BaseStationListViewModel : RepositoryViewModel<BaseStationRepo>() {

    /**
     * This list is shared with the dialog's adapter by reference, so it is changed in place and
     * never replaced.
     */
    val showItems: MutableList<BaseStation> = ArrayList()

    /**
     * 搜索基站信息
     * @param lat 纬度
     * @param lng 经度
     * @param mac 设备id
     * @param type 类型
     */
    fun scanBaseStations(lat: String, lng: String, mac: String, type: String): LiveData<Nothing?> = liveData {
        try {
            // If repo is null the call is skipped and the list stays as it was.
            val response = repo?.scanBaseStation(
                lat.formatCoordinate(),
                lng.formatCoordinate(),
                mac, type
            )
            response?.result?.let {
                showItems.clear()
                showItems.addAll(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        emit(null)
    }


    /**
     * 补足至4位小数，超过14位小数时截断
     */
    private fun String.formatCoordinate(): String {
        // The fraction is padded to four digits. "30.5" splits into "30" and "5", gets three zeros
        // and returns "30.5000"; "120" has no dot and returns "120.0000".
        var tempLatLon = this
        tempLatLon.replace(",", ".")
        // split runs on the string as given, so latLon[1] is the part between the first and second
        // dot.
        val latLon = tempLatLon.split(".")
        val roundCount = 4
        val builder = StringBuffer()
        if (tempLatLon.indexOf(".") == -1) {
            repeat(roundCount) { builder.append("0") }
            tempLatLon += ".$builder"
        } else {
            if (latLon[1].length < 4) {
                repeat(roundCount - latLon[1].length) {
                    builder.append("0")
                }
                tempLatLon += builder
            } else if (latLon[1].length > 14) {
                // With more than 14 fraction digits, the value goes through Double and BigDecimal
                // and is cut toward zero at 14 places before it becomes a string again.
                tempLatLon = BigDecimal(tempLatLon.toDouble()).setScale(14, RoundingMode.DOWN).toDouble().toString()
            }
        }
        return tempLatLon
    }
}
