/*
 * Builds the fixed item lists that the flight screen's adapters show: four control buttons and two
 * sets of parameter entries. Each property has a custom getter, so every read makes and returns a
 * new ArrayList with every value at its starting state. Changes to one returned list are not seen
 * by the next read, and the ViewModel stores nothing. The order of the add calls is the order of
 * each list.
 */
package com.galronix.gs.online.app.ui.flight

import androidx.lifecycle.ViewModel

import com.galronix.gs.online.app.R

/**
 * flightFragment ViewModel
 */
class FlightViewModel : ViewModel() {

    /**
     * Hover, go-home, forced landing and spray controls. Each has an enabled icon, a disabled icon
     * and a name string, and all pass false as the last argument.
     */
    val uavControlList: ArrayList<UavControl>
        get() {
            val controls = ArrayList<UavControl>()
            controls.add(
                UavControl(UavControlType.HOVER,
                    R.mipmap.ui_control_hover_enable,
                    R.mipmap.ui_control_hover_disable,
                    R.string.hover, false)
            )
            controls.add(
                UavControl(UavControlType.GOHOME,
                    R.mipmap.ui_control_gohome_enable,
                    R.mipmap.ui_control_gohome_disable,
                    R.string.gohome, false)
            )
            controls.add(
                UavControl(UavControlType.FORCE_LANDING,
                    R.mipmap.ui_control_land_enable,
                    R.mipmap.ui_control_land_disable,
                    R.string.force_landing, false)
            )
            controls.add(
                UavControl(UavControlType.SPARY,
                    R.mipmap.ui_control_spary_enable,
                    R.mipmap.ui_control_spary_disable,
                    R.string.spary, false)
            )

            return controls
        }

    /**
     * Short set of three entries: flight height, flight speed and working time. They use the same
     * arguments as the matching entries in uavParameterList.
     */
    val lowUavParameterList: ArrayList<UavParameter>
        get() {
            val parameters = ArrayList<UavParameter>()
            parameters.add(
                UavParameter(
                    UavParameterType.FLIGHT_HEIGHT,
                    R.string.flight_height,
                    R.mipmap.ic_panel_flight_height,
                    R.string.unit_m,
                    "0"
                )
            )
            parameters.add(
                UavParameter(
                    UavParameterType.FLIGHT_SPEED,
                    R.string.flight_velocity,
                    R.mipmap.ic_panel_flight_speed,
                    R.string.unit_m_s,
                    "0"
                )
            )
            // The 0 sits in the unit slot of the four-argument form, as R.string.unit_v does
            // below. UavParameterAdapter therefore shows "00:00:00" as is, without a unit format.
            parameters.add(
                UavParameter(
                    UavParameterType.WORKING_TIME,
                    R.string.working_time,
                    0,
                    "00:00:00"
                )
            )
            return parameters
        }

    /**
     * Full set of nine entries. It holds the three items of lowUavParameterList, built with the
     * same arguments, mixed in with the battery, spray, distance and set-value entries.
     */
    val uavParameterList: ArrayList<UavParameter>
        get() {
            val parameters = ArrayList<UavParameter>()
            // The unit argument is 0, so the adapter shows the voltage value "0" without a unit
            // string.
            parameters.add(
                UavParameter(
                    UavParameterType.BATTERY_VOLTAGE,
                    R.string.battery_voltage,
                    R.mipmap.ic_panel_battery,
                    0, "0"
                )
            )
            // This shorter call passes no icon id. Its third argument is the unit format used by
            // UavParameterAdapter.
            parameters.add(
                UavParameter(
                    UavParameterType.BACK_BATTERY_VOLTAGE,
                    R.string.back_battery_voltage,
                    R.string.unit_v,
                    "0"
                )
            )
            parameters.add(
                UavParameter(
                    UavParameterType.SPRAY_FLOW,
                    R.string.spary_flow,
                    R.mipmap.ic_panel_spary,
                    R.string.unit_ml_min,
                    "0"
                )
            )
            parameters.add(
                UavParameter(
                    UavParameterType.FLIGHT_DISTANCE,
                    R.string.flight_distance,
                    R.string.unit_m, "0"
                )
            )
            // Set-value entries start at "0" like the measured values, each with its own name
            // string.
            parameters.add(
                UavParameter(
                    UavParameterType.SET_HEIGHT,
                    R.string.set_height,
                    R.string.unit_m, "0"
                )
            )
            parameters.add(
                UavParameter(
                    UavParameterType.FLIGHT_HEIGHT,
                    R.string.flight_height,
                    R.mipmap.ic_panel_flight_height,
                    R.string.unit_m,
                    "0"
                )
            )
            parameters.add(
                UavParameter(
                    UavParameterType.SET_SPEED,
                    R.string.set_velocity,
                    R.string.unit_m_s, "0"
                )
            )
            parameters.add(
                UavParameter(
                    UavParameterType.FLIGHT_SPEED,
                    R.string.flight_velocity,
                    R.mipmap.ic_panel_flight_speed,
                    R.string.unit_m_s,
                    "0"
                )
            )
            parameters.add(
                UavParameter(
                    UavParameterType.WORKING_TIME,
                    R.string.working_time,
                    0,
                    "00:00:00"
                )
            )
            return parameters
        }
}
