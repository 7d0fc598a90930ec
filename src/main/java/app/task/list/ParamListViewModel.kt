/*
 * Turns a TrailInfo into the fixed, ordered cells that FlightParamFragment shows: spray flow,
 * height, speed and working time. Each cell holds its value as a string together with a unit
 * resource.
 */
package app.task.list

import androidx.lifecycle.ViewModel
import app.wifi.format.CurrencyFormatter
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.flight.UavParameter
import com.galronix.gs.online.app.ui.flight.UavParameterType
import com.galronix.gs.online.app.ui.paramster.ParamsRangeUtil
import com.galronix.gs.online.lib.repository.bean.TrailInfo

class ParamListViewModel : ViewModel() {

    fun buildParams(trailInfo: TrailInfo): ArrayList<UavParameter> {

        val paramsData = arrayListOf<UavParameter>()

        //喷洒流量

        //获取原始亩用量
        val sprayFlow = if (trailInfo.sprayPerMu != null) {
            // In a Chinese locale the stored per-mu amount is shown as is; otherwise it is
            // converted with toLocalAreaAmount. A null amount becomes 0f and is shown as "0.0".
            if (CurrencyFormatter.isChinese()) trailInfo.sprayPerMu!! else CurrencyFormatter.toLocalAreaAmount(trailInfo.sprayPerMu!!, true)
        } else 0f
        var data = UavParameter(UavParameterType.SPRAY_FLOW, R.string.spary_flow, R.mipmap.ic_panel_spary, R.string.unit_flow, sprayFlow.toString())
        paramsData.add(data)

        //作业高度
        var setHeight = trailInfo.operationHeight ?: 0f
        data = UavParameter(UavParameterType.SET_HEIGHT, R.string.set_height, R.string.unit_m, setHeight.toString())
        paramsData.add(data)

        //作业速度
        var setSpeed = trailInfo.operationSpeed ?: 0f
        data = UavParameter(UavParameterType.SET_SPEED, R.string.set_velocity, R.string.unit_m_s, setSpeed.toString())
        paramsData.add(data)

        //作业时长
        val workTime = ParamsRangeUtil.keepDecimals(trailInfo.workTime ?: 0f, 1).toString()
        // Unit resource 0 tells UavParamAdapter to show the value without formatting, so the "min"
        // suffix is added here to the value kept to one decimal by keepDecimals.
        data = UavParameter(UavParameterType.WORKING_TIME, R.string.working_time, 0, workTime + "min")
        paramsData.add(data)


        return paramsData
    }
}
